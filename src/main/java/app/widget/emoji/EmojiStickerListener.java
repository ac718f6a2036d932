package app.widget.emoji;

/** Told of the emoji and stickers picked on the chat screen's panels. */
public interface EmojiStickerListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
