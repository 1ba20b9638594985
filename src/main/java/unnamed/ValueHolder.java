package unnamed;

/**
 * Holds one string with its serializer.
 */
public class ValueHolder {
        public static final ObjectCodec factory = new RecordSerializer();
 
        private String value;
 
        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // Returns the raw value, which is null when never set.
            return this.value;
        }
 
        /**
         * @Return the value
         */
        public String getValue() {
            return this.value;
        }
 
        /**
         * @param value the value to set
         */
        public void setValue(String value) {
            this.value = value;
        }
 
}
