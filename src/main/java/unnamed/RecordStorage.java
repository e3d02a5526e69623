package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    /**
     * Replaces the store's contents with data as its only record. A store that already has
     * records is deleted and recreated first. On any store error the store is deleted, so the
     * earlier data is lost as well.
     */
    public static void saveRecord(String name, byte[] data) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            if (recordStore.getNumRecords() != 0) {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(name);
                recordStore = RecordStore.openRecordStore(name, true);
            }
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {
            try {
                // an open store can't be deleted
                recordStore.closeRecordStore();
            }
            catch (Exception ignored) {
            }
            try {
                RecordStore.deleteRecordStore(name);
            }
            catch (RecordStoreException ignored) {
            }
        }
    }

    /**
     * Returns the first record enumerated, or null when the store is empty or an error occurs.
     * Opening with create set makes an empty store if none exists.
     */
    public static byte[] loadRecord(String name) {
        byte[] data = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            if (recordStore.getNumRecords() > 0) {
                RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);
                try {
                    if (recordEnumeration.hasNextElement()) {
                        data = recordEnumeration.nextRecord();
                    }
                }
                finally {
                    recordEnumeration.destroy();
                }
            }
        }
        catch (RecordStoreException e) {
            // the store is closed below and whatever was read is returned
        }
        finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                }
                catch (RecordStoreException ignored) {
                }
            }
        }
        return data;
    }
}
