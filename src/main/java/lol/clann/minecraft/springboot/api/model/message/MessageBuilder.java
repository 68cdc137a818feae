package lol.clann.minecraft.springboot.api.model.message;

/**
 * A chat message, kept as its raw text.
 */
public class MessageBuilder {
    /**
     * Only this text is written to and read from the config.
     */
    private final String rawText;

    private MessageBuilder(String rawText) {
        this.rawText = rawText;
    }

    public static MessageBuilder from(String rawText) {
        return new MessageBuilder(rawText);
    }

    public String getRawText() {
        return rawText;
    }
}
