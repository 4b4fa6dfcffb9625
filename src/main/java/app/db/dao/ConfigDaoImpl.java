package app.db.dao;

import app.database.model.Config;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConfigDaoImpl implements ConfigDao {
  public final z3.u.k database;

  public final z3.u.e<Config> insertionAdapter;

  public final z3.u.p deleteByIdStatement;

  public ConfigDaoImpl(z3.u.k database) {
    this.database = database;
    this.insertionAdapter = new z3.u.e<Config>(database) {
      @Override
      public String b() {
        // With INSERT OR REPLACE, a row that conflicts on a unique key is replaced whole.
        return new StringBuilder().append("INSERT OR REPLACE INTO `").append("config").append("` (`").append("id").append("`,`").append("value").append("`) VALUES (?,?)").toString();
      }

      @Override
      public void d(z3.w.a.f.f stmt, Config value) {
        if (value.id == null) {
          stmt.a.bindNull(1);
        } else {
          stmt.a.bindString(1, value.id);
        }
        // The column holds encrypt's output, not value.data itself. A null value or null data
        // reaches encrypt as null, and a null result stores SQL NULL.
        final String _tmp = AppDatabaseKt.encrypt(value.value == null ? null : value.value.data);
        if (_tmp == null) {
          stmt.a.bindNull(2);
        } else {
          stmt.a.bindString(2, _tmp);
        }
      }
    };
    new AtomicBoolean(false);
    this.deleteByIdStatement = new z3.u.p(database) {
      @Override
      public String b() {
        final String _query = "DELETE FROM config WHERE id=?";
        return _query;
      }
    };
  }
}
