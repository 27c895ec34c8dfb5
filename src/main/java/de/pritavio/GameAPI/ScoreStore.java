package de.pritavio.GameAPI;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A RecordStore of strings, opened by name and created when missing.
 */
public class ScoreStore {
    String name;
    RecordStore store;

    public ScoreStore(String name) {
        this.name=name;
        try {
            store=RecordStore.openRecordStore(name,true);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The records as Strings, in the order of their ids.
     */
    public Vector getRecords() {
        return read(false);
    }
    /**
     * The record ids as Integers, in the same order as getRecords.
     */
    public Vector getRecordIds() {
        return read(true);
    }
    private Vector read(boolean ids) {
        Vector result=new Vector();
        try {
            for(int id=1;id<store.getNextRecordID();id++){
                try {
                    byte[] data=store.getRecord(id);
                    if(ids) result.addElement(new Integer(id));
                    else result.addElement(data==null ? "" : new String(data));
                } catch (InvalidRecordIDException ex) {
                    // deleted record
                }
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * @return the id of the new record, -1 if it could not be added
     */
    public int addRecord(String text) {
        byte[] data=text.getBytes();
        try {
            return store.addRecord(data,0,data.length);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    public void setRecord(int id, String text) {
        byte[] data=text.getBytes();
        try {
            store.setRecord(id,data,0,data.length);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Closes the store and deletes it with all its records.
     */
    public void delete() {
        try {
            store.closeRecordStore();
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
