/*
 * Builds a fresh EmojiDataSource on each create call, reusing the one stored query against the
 * DAO's database, watching the emoji table and loading pages outside a transaction.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Emoji;

public class EmojiDataSourceFactory extends DataSource.Factory<Integer, Emoji> {
    public final EmojiDaoImpl dao;
    public final RoomSQLiteQuery query;

    public EmojiDataSourceFactory(EmojiDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, Emoji> create() {
        return new EmojiDataSource(this, dao.__db, query, false, "emoji");
    }
}
