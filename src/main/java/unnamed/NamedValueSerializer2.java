/*
 * Serializes a BugReportResult as its message string followed by its success boolean, reading them
 * back in the same order.
 */
package unnamed;

class NamedValueSerializer2 implements ObjectCodec {
  public BugReportResult read(BitInputStream bytes) {
    BugReportResult result = new BugReportResult();
    result.setMessage((String) StringCodec.dataCodec.read(bytes));
    result.setSuccess(bytes.readBoolean());
    return result;
  }

  public void write(BugReportResult object, BitOutputStream outputStream) {
    StringCodec.dataCodec.write(object.getMessage(), outputStream);
    outputStream.writeBoolean(object.isSuccess());
  }

  /**
   * Untyped overload casts to BugReportResult before writing.
   */
  public void write(Object object, BitOutputStream outputStream) {
    write((BugReportResult) object, outputStream);
  }
}
