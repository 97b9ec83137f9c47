/*
 * Holds settings and progress and keeps them in an MIDP record store named "Digeebird" as three
 * records. Record 1 holds the sound flag and record 2 the music flag, each as one byte where 1
 * means off, and record 3 holds score, gameOver, dirty and level as packed by toBytes. writeStore
 * opens the store, decides from its record count whether the store is new, and writes the records
 * in order 1, 2, 3, so on a new store addRecord assigns matching ids. load reads the records back,
 * or resets the fields and writes a full store when fewer than three exist. I/O failures are
 * caught and ignored.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 *  class in java for game save data.
 *
 */

class SaveData
{
    public boolean soundOn;
    public boolean musicOn;
    public int score;
    /**
     * Set by markDirty and reset and saved in record 3. No code shown here clears it.
     */
    public boolean dirty;
    public boolean gameOver;
    public int level;
    /**
     * Set by writeStore before each write. It is true when the store held fewer than three
     * records.
     */
    boolean newStore;


    SaveData()
    {
        score = 0;
        level = 1;
    }

    /**
     * The layout is a 4-byte score, two 1-byte booleans and a 4-byte level, 10 bytes in all, and
     * fromBytes must read in this same order. Returns null if writing throws.
     */
    byte[] toBytes()
    {
        byte[] result = null;
        ByteArrayOutputStream byteStream = null;
        DataOutputStream dataStream = null;

        try
        {
            byteStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(byteStream);

            // Write score, two flags and level
            dataStream.writeInt(score);
            dataStream.writeBoolean(gameOver);
            dataStream.writeBoolean(dirty);
            dataStream.writeInt(level);

            result = byteStream.toByteArray();
        }
        catch (Exception e) {}
        finally
        {
            try
            {
                dataStream.close();
            }
            catch (Exception e) {}

            try
            {
                byteStream.close();
            }
            catch (Exception e2) {}
        }
        return result;
    }

    /**
     * Reads the fields in toBytes order. If the buffer is too short, a read throws: fields already
     * read keep their new values and the rest are unchanged.
     */
    void fromBytes(byte[] buffer)
    {
        DataInputStream stream = null;

        try
        {
            stream = new DataInputStream(new ByteArrayInputStream(buffer));
            score = stream.readInt();
            gameOver = stream.readBoolean();
            dirty = stream.readBoolean();
            level = stream.readInt();
        }
        catch (Exception e) {}
        finally
        {
            try
            {
                stream.close();
            }
            catch (Exception e) {}
        }
    }

    /**
     * On a new store, an index beyond the current record count is appended, which relies on the
     * next assigned id equalling index. Otherwise the existing record is overwritten in place. Any
     * exception is swallowed.
     */
    private void writeRecord(RecordStore rs, byte[] data, int index)
    {
        try
        {
            if (newStore && index > rs.getNumRecords())
            {
                rs.addRecord(data, 0, data.length);
            }
            else
            {
                rs.setRecord(index, data, 0, data.length);
            }
        }
        catch (RecordStoreNotFoundException e) {}
        catch (Exception e1) {}
    }

    public void save()
    {
        writeStore(false);
    }

    public void saveFull()
    {
        writeStore(true);
    }

    /**
     * When save is true, record 3 is written as well; when false, only the two flag records are
     * written.
     */
    public void writeStore(boolean save)
    {
        RecordStore rs = null;
        // A single one-byte buffer is reused for both flag records.
        byte[] buffer = new byte[1];

        try
        {
            rs = RecordStore.openRecordStore("Digeebird", true);

            if (rs.getNumRecords() < 3)
            {
                newStore = true;
            }
            else
            {
                newStore = false;
            }

            if (!soundOn)
            {
                buffer[0] = 1;
            }
            else
            {
                buffer[0] = 0;
            }
            writeRecord(rs, buffer, 1);

            if (!musicOn)
            {
                buffer[0] = 1;
            }
            else
            {
                buffer[0] = 0;
            }
            writeRecord(rs, buffer, 2);


            if (save)
            {
                buffer = toBytes();
                writeRecord(rs, buffer, 3);
            }

            rs.closeRecordStore();
        }
        catch (Exception e) {}
    }


    public void load()
    {
        RecordStore rs = null;

        try
        {
            rs = RecordStore.openRecordStore("Digeebird", true);

            // Too few records counts as missing data. The store is closed, defaults are restored,
            // and all three records are rewritten, so the fields then hold the defaults.
            if (rs.getNumRecords() < 3)
            {
                rs.closeRecordStore();
                reset();
                saveFull();
                return;
            }

            // A stored 1 means off; any other byte means on.
            if (rs.getRecord(1)[0] == 1)
            {
                soundOn = false;
            }
            else
            {
                soundOn = true;
            }

            if (rs.getRecord(2)[0] == 1)
            {
                musicOn = false;
            }
            else
            {
                musicOn = true;
            }

            fromBytes(rs.getRecord(3));

            rs.closeRecordStore();
        }
        catch (Exception e) {}
    }

    public void markDirty()
    {
        dirty = true;
    }

    /**
     * Sound and music both become off, score 0 and gameOver false, and the data is marked dirty.
     * level is not touched.
     */
    public void reset()
    {
        markDirty();
        gameOver = false;
        score = 0;
        soundOn = false;
        musicOn = false;
    }
}
