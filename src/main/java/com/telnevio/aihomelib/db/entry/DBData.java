package com.telnevio.aihomelib.db.entry;

/**
 * Common type of the entities that saveToDB / removeFromDB (DBInterface.kt) store and remove.
 */
public interface DBData {
}
