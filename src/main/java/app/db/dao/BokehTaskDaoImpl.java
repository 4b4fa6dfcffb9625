package app.db.dao;

/**
 * Statements for bokeh_task. Four boolean flags are stored as integers.
 */
public final class BokehTaskDaoImpl implements BokehTaskDao {

    public final z3.u.k database;

    public final z3.u.e<BokehTask> insertAdapter;

    public final z3.u.p deleteStatement;

    public BokehTaskDaoImpl(final z3.u.k database) {
        this.database = database;
        this.insertAdapter = new z3.u.e(database) {
            // SQL of the statement
            @Override
            public String b() {
                // OR REPLACE overwrites a row that conflicts on a unique key instead of failing
                // the insert.
                return "INSERT OR REPLACE INTO `bokeh_task` (`taskId`,`filePath`,`lastModifyTime`,`hasWatermark`,`addTime`,`frameResPath`,`bokehBlur`,`eyeLight`,`eyeBig`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void d(final z3.w.a.f.f statement, final Object o) {
                final BokehTask value = (BokehTask) o;
                // taskId is boxed and is checked for null before unboxing; a missing id is bound
                // as NULL.
                if (value.taskId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindLong(1, value.taskId);
                }
                if (value.filePath == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.filePath);
                }
                statement.a.bindLong(3, value.lastModifyTime);
                final int _tmp;
                // Each flag maps true to 1 and false to 0. Positions 4, 7, 8 and 9 hold
                // hasWatermark, bokehBlur, eyeLight and eyeBig.
                _tmp = value.hasWatermark ? 1 : 0;
                statement.a.bindLong(4, _tmp);
                statement.a.bindLong(5, value.addTime);
                if (value.frameResPath == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.frameResPath);
                }
                final int _tmp_1;
                _tmp_1 = value.bokehBlur ? 1 : 0;
                statement.a.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.eyeLight ? 1 : 0;
                statement.a.bindLong(8, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.eyeBig ? 1 : 0;
                statement.a.bindLong(9, _tmp_3);
            }
        };
        this.deleteStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                // Rows are matched by filePath, not taskId, so every task with that path is
                // removed at once. A NULL path matches none.
                return "DELETE FROM bokeh_task WHERE filePath = ?";
            }
        };
    }
}
