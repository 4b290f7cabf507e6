/*
 * Models one cell configuration as a level, antenna, carrier, sector, channel and band values, a
 * name, flags and codes, and serves it in two modes. A read-only instance renders itself as an XML
 * element through buildNode and starts background upload or download workers, which send an
 * AssetOperationMessage to the BTS and report the answer to a Task. copy turns such an instance
 * into an editable one with no context; only editable instances keep their own item list and
 * station, and they refuse transfers. The editable flag guards the item, station, copy and
 * transfer methods and decides where getStation looks.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetOperationMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Cell asset. Holds the cell details together with the associated carrier
 * index and station.
 */
public class CellAsset extends AbstractConfiguration implements
        CellAssetView {
    /**
     * Each key is assigned once in the static block below through decode.
     */
    protected static final String KEY_ONE;
    protected static final String KEY_TWO;
    protected static final String KEY_THREE;
    protected static final String KEY_FOUR;
    protected static final String KEY_FIVE;
    protected static final String KEY_SIX;
    protected static final String KEY_SEVEN;
    protected static final String KEY_EIGHT;
    protected static final String KEY_NINE;
    protected static final String KEY_TEN;
    protected static final String KEY_ELEVEN;
    protected static final String KEY_TWELVE;
    protected static final String KEY_THIRTEEN;
    protected static final String KEY_FOURTEEN;
    protected static final String KEY_FIFTEEN;
    protected static final String KEY_SIXTEEN;
    protected static final String KEY_SEVENTEEN;
    protected static final String KEY_EIGHTEEN;
    protected static final String KEY_NINETEEN;

    /**
     * Besides being reported, the antenna index is the key getStation uses on read-only instances.
     */
    private int antennaIndex;
    private int carrierIndex;
    private String name;
    /**
     * Flags may repeat, since addFlag does not check for an existing entry.
     */
    private List<Integer> flags;
    private int channelNumber;
    private int sectorIndex;
    /**
     * Codes stay unique as long as they are added through addCode.
     */
    private List<Integer> codes;
    private int frequencyBand;
    Logger log = Logger.getLogger(getClass());

    /*
     * Used by editable instances only
     */
    private List<ItemEntry> items;
    /**
     * Read by getStation only while the instance is editable.
     */
    private ChildNode station;

    /**
     * Texts read by position across the class: element names in buildNode, results of keyFor, log
     * and exception messages and the default name.
     */
    private static final String[] TEXTS;

    static {
        // All keys and TEXTS are final, so each is assigned exactly once here; no assignment reads
        // another, so their order has no effect.
        KEY_EIGHT = decode("");
        KEY_EIGHTEEN = decode("");
        KEY_SEVENTEEN = decode("");
        KEY_NINE = decode("");
        KEY_SIXTEEN = decode("");
        KEY_ONE = decode("");
        KEY_FOUR = decode("");
        KEY_THIRTEEN = decode("");
        KEY_TEN = decode("");
        KEY_FIFTEEN = decode("");
        KEY_ELEVEN = decode("");
        KEY_SIX = decode("");
        KEY_TWELVE = decode("");
        KEY_NINETEEN = decode("");
        KEY_TWO = decode("");
        KEY_THREE = decode("");
        KEY_FIVE = decode("");
        KEY_SEVEN = decode("");
        KEY_FOURTEEN = decode("");
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), // 0..3
                decode(""), decode(""), decode(""), decode(""), // 4..7
                decode(""), decode(""), decode(""), decode(""), // 8..11
                decode(""), decode(""), decode(""), decode(""), // 12..15
                decode(""), decode(""), decode(""), decode(""), // 16..19
                decode(""), decode(""), decode(""), decode(""), // 20..23
                decode(""), decode(""), decode(""), decode(""), // 24..27
                decode(""), decode(""), decode(""), decode(""), // 28..31
                decode(""), decode(""), decode(""), decode(""), // 32..35
                decode("") // 36
        };
    }

    /**
     * XORs each character with a repeating five value key.
     */
    private static String decode(String text) {
        // Position i picks its key by i % 5, so the pattern repeats every five characters; for
        // example index 7 uses the key for remainder 2. Running decode on its own output restores
        // the input, because XOR with the same value cancels.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 79;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 121;
                break;
            case 3:
                key = 48;
                break;
            default:
                key = 21;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public CellAsset(BtsContext appContext) {
        // The default instance uses -1 for level and every index and TEXTS[19] as its name.
        this(appContext, -1, -1, -1, TEXTS[19], -1, -1, -1);
    }

    /**
     * @param appContext
     *            - application context
     * @param level
     *            - asset level
     * @param cell_antenna
     *            - cell antenna index
     * @param cell_carrier
     *            - carrier index
     * @param name
     * @param channelNumber
     * @param sectorIndex
     * @param frequencyBand
     */
    public CellAsset(BtsContext appContext, int level, int cell_antenna,
            int cell_carrier, String name, int channelNumber,
            int sectorIndex, int frequencyBand) {
        super(appContext, level, 14);
        this.antennaIndex = cell_antenna;
        this.carrierIndex = cell_carrier;
        this.name = name;
        this.channelNumber = channelNumber;
        this.sectorIndex = sectorIndex;
        this.frequencyBand = frequencyBand;
        // Both lists start empty; the capacities only size the backing arrays.
        flags = new ArrayList<Integer>(20);
        codes = new ArrayList<Integer>(10);
    }

    /**
     * Builds the editable copy that copy() returns: no context, the same level and values, its own
     * lists holding the same flags and codes, the superclass value map copied, and a fresh empty
     * item list. The argument must be a CellAsset, because its private flags are read through a
     * cast.
     */
    private CellAsset(CellAssetView other) {
        this(null, other.getLevel(), other.getAntennaIndex(), other
                .getCarrierIndex(), other.getName(), other.getChannelNumber(),
                other.getSectorIndex(), other.getFrequencyBand());
        flags.addAll(((CellAsset) other).flags);
        codes.addAll(other.getCodes());
        replaceValues(other.asMap());
        // The station stays null, so the copy starts with no assignments.
        setEditable(true);
        items = new ArrayList<ItemEntry>();
    }

    /**
     * Create new Cell Asset
     * 
     * @param name
     *            - Cell name
     * @param carrierIndex
     *            - Carrier index
     */
    public CellAsset(String name, int carrierIndex) {
        // The cast selects the BtsContext constructor; a bare null would match the private
        // CellAssetView constructor as well.
        this((BtsContext) null);
        log = Logger.getLogger(getClass());
        setName(name);
        setCarrierIndex(carrierIndex);

        this.items = new ArrayList<ItemEntry>();
        setEditable(true);
    }

    @Override
    protected final Node buildNode(Document doc) {
        // Children follow a fixed order: level, antenna, carrier and name as plain values, then
        // sector, channel and band translated through keyFor, then the flags element. With the
        // default -1 values the three translated children each carry TEXTS[26].
        Element root = doc.createElement(TEXTS[8]);
        root.appendChild(appendElement(doc, TEXTS[18], Integer.valueOf(getLevel())));
        root.appendChild(appendElement(doc, TEXTS[14], Integer.valueOf(getAntennaIndex())));
        root.appendChild(appendElement(doc, TEXTS[13], Integer.valueOf(getCarrierIndex())));
        root.appendChild(appendElement(doc, TEXTS[16], getName()));
        root.appendChild(appendElement(doc, TEXTS[11], keyFor(sectorIndex)));
        root.appendChild(appendElement(doc, TEXTS[12], keyFor(channelNumber)));
        root.appendChild(appendElement(doc, TEXTS[15], keyFor(frequencyBand)));
        // one child element for each of the flags 45 and 44 that is set
        Element flags = doc.createElement(TEXTS[17]);
        // The flags element is appended even when neither flag is set, so it can be empty.
        if (hasFlag(45))
            flags.appendChild(doc.createElement(TEXTS[10]));
        if (hasFlag(44))
            flags.appendChild(doc.createElement(TEXTS[9]));
        root.appendChild(flags);
        return root;
    }

    /**
     * Maps eleven specific numbers to texts and every other number to TEXTS[26]; for example
     * keyFor(52) gives TEXTS[29] and keyFor(-1) gives TEXTS[26].
     */
    protected final static String keyFor(int nr) {
        switch (nr) {
        case 52:
            return TEXTS[29];
        case 53:
            return TEXTS[27];
        case 54:
            return TEXTS[20];
        case 55:
            return TEXTS[21];
        case 44:
            return TEXTS[30];
        case 45:
            return TEXTS[31];
        case 62:
            return TEXTS[22];
        case 58:
            return TEXTS[28];
        case 57:
            return TEXTS[24];
        case 28:
            return TEXTS[25];
        case 27:
            return TEXTS[23];
        }

        return TEXTS[26];
    }

    /**
     * Set channel number
     * 
     * @param channelNumber
     */
    protected final void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Set sector index
     * 
     * @param sectorIndex
     */
    protected final void setSectorIndex(int sectorIndex) {
        this.sectorIndex = sectorIndex;
    }

    /**
     * Add configuration flag
     * 
     * @param flag
     */
    protected final void addFlag(int flag) {
        // Calling addFlag(45) twice stores two entries; hasFlag still answers true, and copyFrom
        // copies both.
        this.flags.add(Integer.valueOf(flag));
    }

    /**
     * Set carrier index
     * 
     * @param carrierIndex
     */
    protected final void setCarrierIndex(int carrierIndex) {
        this.carrierIndex = carrierIndex;
    }

    /**
     * Set associated antenna index
     * 
     * @param antennaIndex
     */
    protected final void setAntennaIndex(int antennaIndex) {
        this.antennaIndex = antennaIndex;
    }

    /**
     * Set frequency band setting
     * 
     * @param frequencyBand
     */
    protected final void setFrequencyBand(int frequencyBand) {
        this.frequencyBand = frequencyBand;
    }

    /**
     * Add code, if not present yet
     * 
     * @param code
     */
    protected final void addCode(int code) {
        Integer nr = Integer.valueOf(code);
        // Calling addCode(5) twice leaves a single entry for 5.
        if (!codes.contains(nr)) {
            codes.add(nr);
        }
    }

    /**
     * Remove code
     * 
     * @param code
     */
    protected final void removeCode(int code) {
        // Boxing makes List.remove(Object) run, removing by value: removeCode(3) on [7, 3] leaves
        // [7], whereas remove(int) would treat 3 as an index and throw on a two-element list.
        codes.remove(Integer.valueOf(code));
    }

    /**
     * Copy from Asset content
     * 
     * @param newAsset
     */
    protected final void copyFrom(Asset newAsset) {
        // null fails the instanceof test, so it ends in the logging branch as well; nothing is
        // changed in that case.
        if (!(newAsset instanceof CellAsset) || null == newAsset) {
            log.error(TEXTS[0] + newAsset);
            return;
        }
        try {
            CellAsset newAsset_ = (CellAsset) newAsset;
            setChannelNumber(newAsset_.getChannelNumber());
            setSectorIndex(newAsset_.getSectorIndex());
            setCarrierIndex(newAsset_.getCarrierIndex());
            setAntennaIndex(newAsset_.getAntennaIndex());
            // A new list keeps later changes to the source's flags out of this asset; name and
            // codes keep their current values.
            this.flags = new ArrayList<Integer>(newAsset_.flags);
            setFrequencyBand(newAsset_.getFrequencyBand());
            replaceValues(newAsset_.asMap());
        } catch (Exception error) {
            // Exceptions are logged, not thrown, and values already set before the failure keep
            // their new contents.
            log.error(error);
        }
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final int getObjectId() {
        // The level doubles as the object id that transfer puts into its message.
        return getLevel();
    }

    @Override
    public final int getIndex() {
        // Returns the same value as getCarrierIndex.
        return carrierIndex;
    }

    @Override
    public final int getAntennaIndex() {
        return antennaIndex;
    }

    @Override
    public final List<Integer> getCodes() {
        // Returns the live list, so caller changes affect this asset and bypass the duplicate
        // check in addCode.
        return codes;
    }

    @Override
    public final int getCarrierIndex() {
        return carrierIndex;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public void startUpload(final Task task) {
        // Only read-only instances transfer; the worker runs transfer on its own thread, so this
        // method returns before the BTS answers.
        if (isEditable())
            throw new UnsupportedOperationException(TEXTS[1]);
        new UploadWorker(task).start();
    }

    @Override
    public void startDownload(final Task task) {
        if (isEditable())
            throw new UnsupportedOperationException(TEXTS[32]);
        new DownloadWorker(task).start();
    }

    @Override
    public final boolean hasFlag(int flag) {
        return flags.contains(Integer.valueOf(flag));
    }

    @Override
    public final int getSectorIndex() {
        return sectorIndex;
    }

    @Override
    public final int getChannelNumber() {
        return channelNumber;
    }

    @Override
    public final int getFrequencyBand() {
        return frequencyBand;
    }

    @Override
    public CellAssetView copy() {
        // Only read-only instances can be copied; the result is editable, so copying a copy
        // throws.
        if (isEditable())
            throw new UnsupportedOperationException(TEXTS[36]);
        return new CellAsset(this);
    }

    @Override
    public void setItems(List<ItemEntry> items) {
        // The given list itself is stored, not copied; null is logged and the previous list kept.
        if (!isEditable())
            throw new UnsupportedOperationException(TEXTS[5]);
        if (null == items) {
            log.error(TEXTS[4]);
            return;
        }
        this.items = items;
    }

    @Override
    public void addItem(ItemEntry item) {
        if (!isEditable())
            throw new UnsupportedOperationException(TEXTS[7]);
        if (null == item) {
            log.error(TEXTS[6]);
            return;
        }
        this.items.add(item);
    }

    @Override
    public void removeItem(ItemEntry item) {
        if (!isEditable())
            throw new UnsupportedOperationException(TEXTS[33]);
        // Removing an item that is not in the list leaves it unchanged.
        this.items.remove(item);
    }

    @Override
    public void removeItemAt(int itemIndex) {
        if (!isEditable())
            throw new UnsupportedOperationException(TEXTS[35]);
        // When the item at that index belongs to another asset, lookupItem yields null, and
        // removing null changes the list only if it holds a null entry.
        removeItem(lookupItem(itemIndex));
    }

    @Override
    public ItemEntry lookupItem(int itemIndex) {
        // Matches by identity at this asset's level, so an equal but distinct CellAsset does not
        // count.
        ItemEntry item = Context.getSite().getItem(itemIndex);
        return item.getAsset(getLevel()) == this ? item : null;
    }

    @Override
    public List<ItemEntry> findItems() {
        List<ItemEntry> result = new ArrayList<ItemEntry>();
        // Scans every item of the site on each call, using the same identity test as lookupItem.
        for (ItemEntry item : Context.getSite().getItems()) {
            if (item.getAsset(getLevel()) == this)
                result.add(item);
        }
        return result;
    }

    @Override
    public void setStation(ChildNode node) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(TEXTS[3]);
        }
        if (null == node) {
            log.error(TEXTS[2]);
            return;
        }
        this.station = node;
    }

    @Override
    public ChildNode getStation() {
        // Editable instances answer their own assignment; read-only ones ask the site by antenna
        // index each time.
        return isEditable() ? station : 
            Context.getSite().getStation(getAntennaIndex());
    }

    @Override
    public void clearAssignments() {
        if (!isEditable()) {
            throw new UnsupportedOperationException(TEXTS[34]);
        }
        this.station = null;
        // Clears the stored list in place, so a list passed to setItems is emptied too.
        this.items.clear();
    }

    @Override
    public void detach(ItemEntry item) {
        // Unlike the other item methods this runs in both modes; the null check covers instances
        // built by the public context constructors, which never create an item list.
        if (items != null)
            items.remove(item);
    }

    @Override
    public Object createObject() {
        // Delegates to copy, so it throws for editable instances as well.
        return copy();
    }

    /**
     * Sends the transfer operation (10 upload, 11 download) of this cell to the
     * BTS and reports the BTS's answer to the task.
     */
    private Boolean transfer(Task task, int operation) {
        // In snapshot mode the task fails with 85 and nothing is sent to the BTS.
        if (CoreAssetFactory.isSnapshotMode()) {
            task.failed(85);
            return false;
        }
        // A scenario is created per call and deleted right after the single reply is received,
        // before the reply is inspected.
        final int scenario = connection.createScenario();
        connection.sendToBTS(new AssetOperationMessage(scenario, getObjectId(), operation, -1));
        BtsMessage result = connection.receiveFromBTS(scenario);
        connection.deleteScenario(scenario);
        if (result instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) result;
            // A rejection passes the BTS's reason to the task and skips accepted and done.
            if (!resultMessage.isAccepted()) {
                task.rejected(resultMessage.getReason());
                return false;
            }
            task.accepted();
            task.done();
            return true;
        }
        // An ErrorMessage fails the task with 68; any other reply, including null, fails it with
        // 28.
        task.failed(result instanceof ErrorMessage ? 68 : 28);
        return false;
    }

    /**
     * Background worker started by {@link #startUpload(Task)}.
     */
    private class UploadWorker extends WorkerThread {
        private final Task task;

        UploadWorker(Task task) {
            this.task = task;
        }

        @Override
        protected Object execute() {
            // The Boolean result of transfer becomes the worker's return value.
            return transfer(task, 10);
        }
    }

    /**
     * Background worker started by {@link #startDownload(Task)}.
     */
    private class DownloadWorker extends WorkerThread {
        private final Task task;

        DownloadWorker(Task task) {
            this.task = task;
        }

        @Override
        protected Object execute() {
            // Same flow as the upload worker, with operation 11.
            return transfer(task, 11);
        }
    }

}
