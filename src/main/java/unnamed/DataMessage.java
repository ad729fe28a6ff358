/*
 * Holds a timestamp, a name, a count, a flag, a label and lists of entries, records, attributes
 * and extensions as a lite message whose shared default instance is created and registered when
 * the class loads. Whether timestamp and name are set is kept in bits of bitField, and dispatch
 * answers the generic requests for instances, builders and message info. Static helpers change a
 * given message's lists directly, copying a list first when it is not mutable.
 */
package unnamed;

import java.util.List;

public final class DataMessage extends LiteMessage<DataMessage, DataMessageBuilder> implements MessageContract{
    /**
     * Bit 0 marks the timestamp as set and bit 1 the name; hasTimestamp and hasName test these
     * bits.
     */
    private int bitField;
    private long timestamp;
    private String name = "";
    private MessageList<DataEntry> entries = LiteMessage.emptyList();

    private MessageList<DataRecord> records;


    private MessageList<DataAttribute> attributes;

    private int count;

    private boolean flagged;

    private String label;

    private MessageList<DataExtension> extensions;

    public DataMessage() {
        this.records = LiteMessage.emptyList();
        this.attributes = LiteMessage.emptyList();
        this.label = "";
        this.extensions = LiteMessage.emptyList();
    }

    public static DataMessageBuilder newBuilder() {
        return (DataMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DataMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DataMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DataMessage defaultBoard = new DataMessage();
        DEFAULT_INSTANCE = defaultBoard;
       LiteMessage.registerDefault(DataMessage.class, defaultBoard);
    }

    /**
     * Replaces the record at index; getClass throws a NullPointerException on a null record before
     * the list is touched.
     */
    public static void setItemAt(DataMessage commandMessage, int index, DataRecord sensorInfo) {
        sensorInfo.getClass();
        MessageList<DataRecord> currentRecords = commandMessage.records;
        // Copy the list first when it can no longer be changed in place
        if (!currentRecords.isMutable()) {
            commandMessage.records = LiteMessage.mutableCopy(currentRecords);
        }
        commandMessage.records.set(index, sensorInfo);
    }

    /**
     * Swaps in the shared empty list instead of clearing in place, so a list read earlier through
     * getAttributes keeps its contents.
     */
    public static void clearAttributes(DataMessage commandMessage) {
        commandMessage.attributes = LiteMessage.emptyList();
    }

    private static final DataMessage DEFAULT_INSTANCE;

    public final List<DataEntry> getEntries() {
        return entries;
    }

    public final int getRecordCount() {
        return records.size();
    }

    public final DataRecord getRecord(int index) {
        return records.get(index);
    }

    public final List<DataAttribute> getAttributes() {
        return attributes;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final List<DataExtension> getExtensions() {
        return extensions;
    }

    public final int getExtensionCount() {
        return extensions.size();
    }

    // Answers the generic message operations selected by the operation code
    @Override
    public final Object dispatch(int i, Object object, Object object2) {
        // Codes are shifted down by one before matching: for example i of 4 gives j of 3 and
        // returns a new empty DataMessage, i of 5 returns a new builder, and any unmatched code
        // returns null.
        int j = i - 1;
        if (j == 0) {
            return (byte) 1;
        }
        if (j == 2) {
            Object[] arrayInt;

            // The array names DataEntry, DataRecord, DataAttribute and DataExtension, the element
            // types of the four list fields.
            arrayInt = new Object[]{"", "", "", "", "", DataEntry.class, "", DataRecord.class, "", DataAttribute.class, "",
                    "", "", DataExtension.class};
            return LiteMessage.newMessageInfo(DEFAULT_INSTANCE,
                    "",
                    arrayInt);
        }
        if (j == 3) {
            return new DataMessage();
        }
        if (j == 4) {
            return new DataMessageBuilder(null);
        }
        if (j == 5) {
            return DEFAULT_INSTANCE;
        }
        return null;
    }

    public final boolean hasTimestamp() {
        return (bitField & 1) != 0;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean hasName() {
        return (bitField & 2) != 0;
    }

    public final String getName() {
        return name;
    }
}
