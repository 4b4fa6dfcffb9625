/*
 * Inserts emoji batches, deletes a tag's emojis, and updates one emoji. It reads per-tag counts,
 * or one page of a tag by offset and limit.
 */
package app.db.dao;

import app.database.model.EmojiTagCategory;

import com.netease.meowcam.model.Emoji;

import java.util.List;

/**
 * emoji: the emoji templates of each tag, with their download state.
 */
public interface EmojiDao {
    void insert(List<Emoji> emojis);

    void deleteByTag(long tag);

    void update(Emoji emoji);

    List<EmojiTagCategory> getTagCounts();

    List<Emoji> getEmojisByTag(long tag, int offset, int limit);
}
