/*
 * Builds a SessionFlagsMessage by writing a sequence number, two settings messages and an enabled
 * flag into the instance through static setters on SessionFlagsMessage. Every setter first checks
 * isBuilt; when it is set, copyOnWrite runs and the flag is cleared before the write, so only the
 * first write after that point makes the copy. Setters return this so calls can be chained.
 */
package unnamed;

public final class ConfigBuilder extends LiteMessageBuilder<SessionFlagsMessage, ConfigBuilder> implements MessageContract {
    public ConfigBuilder() {
        super(SessionFlagsMessage.getDefaultInstance());
    }

    /**
     * The marker argument is ignored; this starts from the same default instance as the
     * no-argument constructor.
     */
    public ConfigBuilder(BuilderMarker marker) {
        super(SessionFlagsMessage.getDefaultInstance());
    }

    public final ConfigBuilder setNumber(int i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        SessionFlagsMessage.setSequence((SessionFlagsMessage) instance, i);
        return this;
    }

    public final ConfigBuilder setSettingsBuilder(SettingsMessageBuilder settingsBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }

        SessionFlagsMessage.setPrimaryInfo((SessionFlagsMessage)instance, (SettingsMessage)settingsBuilder.build());
        return this;
    }

    public final ConfigBuilder setSettings(SettingsMessage settings) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }

        SessionFlagsMessage.setSecondaryInfo((SessionFlagsMessage)instance, settings);
        return this;
    }

    public final ConfigBuilder setEnabled(boolean enabled) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }

        SessionFlagsMessage.setEnabled((SessionFlagsMessage)instance, enabled);
        return this;
    }
}
