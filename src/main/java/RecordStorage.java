/*
 * Saves and loads one save slot through the MIDP record store API, keeping all of its bytes in a
 * single record. Every read or write method first opens the store, creating it if missing, or
 * closes and reopens it when a handle is still held. save, saveBytes and saveShorts close the
 * store again before returning. Read methods leave it open until the next call or close. All
 * exceptions are swallowed, so a failed write loses data quietly and a failed read yields an empty
 * array, null, or untouched SaveSlots data.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each slot uses a record store named storeName plus the slot number, and all data lives in
 * record 1.
 */
public final class RecordStorage {

    /**
     * The slot number becomes the suffix of the store name, so slot 2 opens storeName followed by
     * "2".
     */
    public RecordStorage(int slot) {
        this.slot = slot;
    }

    /**
     * Leaves slot at 0, so the store name ends in "0".
     */
    public RecordStorage() {
    }

    /**
     * store is cleared only when closeRecordStore succeeds. If it throws, the old handle stays,
     * and the next open attempt closes it again.
     */
    public final void close() {
        try {
            if (this.store != null) {
                this.store.closeRecordStore();
            }
            this.store = null;
        } catch (RecordStoreException ex) {
        }
    }

    /**
     * Serialises the slot through SaveSlots.saveData.write into a byte buffer and stores it as the
     * slot's record. Without saveData the record is written empty.
     */
    public final void save() {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (Exception ex) {
            }
        } else {
            try {
                // Closing before reopening keeps the open count at one. MIDP only really closes a
                // store once every openRecordStore has been matched by a closeRecordStore.
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (Exception ex) {
            }
        }
        if (this.store != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(out);
                if (SaveSlots.saveData != null) {
                    SaveSlots.saveData.write(this.slot, dos);
                }
                dos.flush();
                {
                    byte[] data = out.toByteArray();
                    // A new store has no records, and its first addRecord gets ID 1, which later
                    // saves overwrite through setRecord(1).
                    if (this.store.getNumRecords() == 0) {
                        this.store.addRecord(data, 0, data.length);
                    } else {
                        this.store.setRecord(1, data, 0, data.length);
                    }
                }
                dos.close();
                out.close();
            } catch (Exception ex) {
            }
        }
        // Closing after the write means no handle is held between saves.
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
                this.store = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads record 1 and lets SaveSlots.saveData.read restore the slot from it. In a store without
     * records, getRecord(1) throws before read is called, leaving saveData untouched.
     */
    public final void load() {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        } else {
            try {
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        }
        if (this.store != null) {
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(1)));
                if (SaveSlots.saveData != null) {
                    SaveSlots.saveData.read(this.slot, dis);
                }
                dis.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes record 1 as big-endian shorts, the format saveShorts writes.
     */
    public final short[] loadShorts() {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        } else {
            try {
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        }
        if (this.store != null) {
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(1)));
                // The count is bytes / 2, so an odd trailing byte is ignored: a 7-byte record
                // gives 3 shorts.
                short[] data = new short[dis.available() >> 1];
                int i = 0;
                while (i - data.length < 0) {
                    data[i] = dis.readShort();
                    i++;
                }
                dis.close();
                return data;
            } catch (Exception e) {
            }
        }
        // Reached when the store can't be opened or record 1 can't be read.
        return new short[0];
    }

    /**
     * Stores the bytes as given, replacing record 1 when any record exists and adding it
     * otherwise.
     */
    public final void saveBytes(byte[] data) {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        } else {
            try {
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        }
        if (this.store != null) {
            try {
                if (this.store.getNumRecords() > 0) {
                    this.store.setRecord(1, data, 0, data.length);
                } else {
                    this.store.addRecord(data, 0, data.length);
                }
            } catch (Exception ex) {
            }
        }
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
                this.store = null;
            } catch (RecordStoreException ex) {
            }
        }
    }

    /**
     * Each short becomes two big-endian bytes, so {1, -1} is stored as 00 01 FF FF and loadShorts
     * reads it back unchanged.
     */
    public final void saveShorts(short[] data) {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        } else {
            try {
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        }
        if (this.store != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(out);
                int i = 0;
                while (i - data.length < 0) {
                    dos.writeShort(data[i]);
                    i++;
                }
                dos.flush();
                {
                    byte[] result = out.toByteArray();
                    if (this.store.getNumRecords() > 0) {
                        this.store.setRecord(1, result, 0, result.length);
                    } else {
                        this.store.addRecord(result, 0, result.length);
                    }
                }
                dos.close();
                out.close();
            } catch (Exception ex) {
            }
        }
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
                this.store = null;
            } catch (RecordStoreException ex) {
            }
        }
    }

    /**
     * Returns a stream over the record bytes, or null if opening or reading fails, so callers must
     * check for null. getRecord returns a copy, so the stream stays usable after the store closes.
     */
    public final DataInputStream openInputStream() {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        } else {
            try {
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        }
        if (this.store != null) {
            try {
                return new DataInputStream(new ByteArrayInputStream(this.store.getRecord(1)));
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns record 1 as an array, or an empty array on failure, so an empty record and a failed
     * read look the same.
     */
    public final byte[] readBytes() {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        } else {
            try {
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(SaveSlots.storeName + this.slot, true);
            } catch (RecordStoreException ex) {
            }
        }
        if (this.store != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(this.store.getRecord(1));
                // available() on a ByteArrayInputStream is the whole remaining length, so one read
                // fills the array.
                byte[] data = new byte[bais.available()];
                bais.read(data);
                bais.close();
                return data;
            } catch (Exception e) {
            }
        }
        return new byte[0];
    }

    private int slot;
    /**
     * Holds the open handle between calls, or null once a write or close has finished.
     */
    private RecordStore store;

}
