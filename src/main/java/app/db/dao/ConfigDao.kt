package app.db.dao

import app.database.model.Config

/**
 * config: key/value rows whose value is stored encrypted.
 */
interface ConfigDao {
    fun insert(config: Config)

    fun deleteById(id: String)

    fun getByKeySync(id: String): Config?
}
