package com.obdenix.music.db

// The app's view of the database: the DAO's calls plus runners for blocks of them.
class MusicDatabase(
    private val delegate: InternalDatabase,
) : DatabaseDao by delegate.getDao() {
    // Runs [block] on Room's query executor, off the caller's thread.
    fun query(block: MusicDatabase.() -> Unit) = with(delegate) {
        queryExecutor.execute {
            block(this@MusicDatabase)
        }
    }

    // Runs [block] as one transaction on Room's transaction executor.
    fun transaction(block: MusicDatabase.() -> Unit) = with(delegate) {
        transactionExecutor.execute {
            runInTransaction {
                block(this@MusicDatabase)
            }
        }
    }
}
