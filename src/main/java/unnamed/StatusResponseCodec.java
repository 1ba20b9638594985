/*
 * Reads and writes a status response as a bit stream: an invalid-request flag, then the message
 * and version strings through the shared string codec. read and write must keep this field order,
 * or fields come from the wrong bits.
 */
package unnamed;

/**
 * Serializes status responses.
 *
 */
class StatusResponseCodec implements ObjectCodec {
    /**
     * {@inheritDoc}
     */
    public StatusResponse read(BitInputStream input) {
        StatusResponse output = new StatusResponse();
        
        output.setInvalidRequest(input.readBoolean());
        output.setMessage((String)StringCodec.dataCodec.read(input));
        output.setVersion((String)StringCodec.dataCodec.read(input));
            
        return output;
    }
    
    /**
     * Writes the given response to the output.
     */
    public void write(StatusResponse response, BitOutputStream out) {
        out.writeBoolean(response.isInvalidRequest());
        StringCodec.dataCodec.write(response.getMessage(), out);
        StringCodec.dataCodec.write(response.getVersion(), out);
    }
    
    /**
     * {@inheritDoc}
     */
    public void write(Object object, BitOutputStream out) {
        // The untyped entry point casts to StatusResponse and delegates to the typed write.
        this.write((StatusResponse)object, out);
    }
}
