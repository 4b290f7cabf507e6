/*
 * Holds the configuration of one core asset: its id, mode, level, flag, status, port, label, rate,
 * steps and a code array, plus the ids of the site nodes and cells tied to it. Behaviour depends
 * on isEditable. Non-editable instances resolve nodes and links from their id lists against the
 * site in Context, can start ActivateTask and DeactivateTask threads, and can be copied. Instances
 * made by copy() or by the id constructor are marked editable and keep their own node and link
 * lists, which take edits and notify listeners. buildNode writes the fields out as an XML element
 * tree, turning codes into text through describeCode, and reads of the id lists lock on the list
 * objects.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class CoreAssetConfig extends AbstractConfiguration implements ItemEntry {

    /*
     * =================================================================================
     * Members
     * =================================================================================
     */

    // id of the core asset
    private int id;

    /**
     * Package-visible so ActivateTask and DeactivateTask log through it; it is created per
     * instance from the runtime class.
     */
    Logger logger;

    /**
     * Vectors are created by the main constructor; compound reads and removals also lock on the
     * list object itself.
     */
    private List<Integer> nodeIds;
    private List<Integer> linkIds;
    private int level;
    private int mode;
    private int flagValue;
    private int status;
    private int port;

    private String label;
    private int steps;
    private int rate;

    /**
     * Starts as an empty array; setCodes and getCodes pass the array itself rather than a copy, so
     * later changes by a caller show up here.
     */
    private int codes[];

    private ConfigElement configParams;

    // runtime data
    private List<ChildNode> nodes; // site nodes connected to this core asset
    private List<CellAssetView> links; // cells connected to this core asset

    /**
     * Read by getSite only for editable instances; non-editable ones use the site from Context.
     */
    private SiteRegistry site; // site

    /**
     * Each of these constants is filled once by the static initializer through decode.
     */
    protected static final String stringConstantK;
    protected static final String stringConstantL;
    protected static final String stringConstantM;
    protected static final String stringConstantN;
    protected static final String stringConstantO2;
    protected static final String stringConstantP;
    protected static final String stringConstantQ;
    protected static final String stringConstantR;
    protected static final String stringConstantS;
    protected static final String stringConstantT;
    protected static final String stringConstantU;
    protected static final String stringConstantV;
    protected static final String stringConstantW;
    protected static final String stringConstantX;
    protected static final String stringConstantY;
    protected static final String stringConstantZ;
    protected static final String stringConstantAa;
    protected static final String stringConstantAb;
    protected static final String stringConstantAc;
    protected static final String stringConstantAd;
    protected static final String stringConstantAe;

    /**
     * 48 texts decoded at class load and used by index as XML tag names, describeCode labels, log
     * texts and exception messages.
     */
    private static final String[] messages;

    static {
        stringConstantK = decode("");
        stringConstantQ = decode("");
        stringConstantS = decode("");
        stringConstantL = decode("");
        stringConstantZ = decode("");
        stringConstantAd = decode("");
        stringConstantP = decode("");
        stringConstantT = decode("");
        stringConstantAc = decode("");
        stringConstantN = decode("");
        stringConstantO2 = decode("");
        stringConstantW = decode("");
        stringConstantY = decode("");
        stringConstantAe = decode("");
        stringConstantAa = decode("");
        stringConstantM = decode("");
        stringConstantR = decode("");
        stringConstantV = decode("");
        stringConstantAb = decode("");
        stringConstantX = decode("");
        stringConstantU = decode("");

        String[] assigned = new String[48];
        for (int i = 0; i < assigned.length; i++) {
            assigned[i] = decode("");
        }

        messages = assigned;
    }

    // XOR-decodes a stored string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 115;
                break;
            case 1:
                key = 50;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 39;
                break;
            default:
                key = 10;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * =================================================================================
     * Constructors
     * =================================================================================
     */

    /**
     * Constructor of CoreAssetConfig
     * 
     * @param context
     *            Btsconnection that provides connection between Asset and BTS
     */
    public CoreAssetConfig(BtsContext context) {
        // default:
        this(context, -1, -1, -1, -1, messages[17], -1, -1);
    }

    /**
     * Constructor of CoreAssetConfig
     * 
     * @param context
     *            Btsconnection that provides connection between Asset and BTS
     * @param id
     *            Id of the Asset
     * @param mode
     *            Mode of the Asset
     * @param level
     *            Level of the Asset
     * @param port
     *            Port of the Asset
     * @param label
     *            label of the Asset
     * @param rate
     *            Rate of the Asset
     * @param steps
     *            Steps of the Asset
     */
    public CoreAssetConfig(BtsContext context, int id, int mode, int level, int port, String label,
        int rate, int steps) {
        // Status and flag start at -1 whatever the arguments; the one-argument constructor also
        // passes -1 for id, mode, level, port, rate and steps.
        super(context, id, 5);
        // default value:
        setStatus(-1);
        setFlagValue(-1);
        this.id = id;

        logger = Logger.getLogger(this.getClass());

        this.mode = mode;
        this.level = level;
        this.port = port;
        // New empty lists, so every instance starts with no node or link ids.
        nodeIds = new Vector<Integer>();
        linkIds = new Vector<Integer>();

        this.label = label;
        this.rate = rate;
        this.steps = steps;
        // An empty array lets buildNode loop without a null check.
        codes = new int[0];
    }

    /**
     * Copy Constructor of CoreAssetConfig
     * 
     * @param other
     *            ItemEntry object that needs to be copied
     */
    private CoreAssetConfig(ItemEntry other) {
        // The copy gets a null context and fresh empty id lists, so no node or link ids carry
        // over.
        this(null, other.getId(), other.getMode(), other.getLevelValue(), other.getPort(), other
            .getLabel(), other.getRate(), other.getSteps());
        // The codes array reference, config params and value map are taken from the source.
        setCodes(other.getCodes());
        setConfigParams(other.getConfigParams());
        replaceValues(other.asMap());

        // used for Runtime data
        setFlagValue(other.getFlagValue());
        links = new ArrayList<CellAssetView>();
        nodes = new ArrayList<ChildNode>();
        // Copies are editable, which enables the local nodes and links lists created just above.
        setEditable(true);
    }

    /**
     * Creates an editable asset config with the given id.
     * 
     * @param id
     *            Id of the Asset
     */
    public CoreAssetConfig(int id) {
        // The cast picks the BtsContext constructor, because a bare null would match both it and
        // the private ItemEntry constructor and not compile.
        this((BtsContext) null);
        // Only this class's id field changes; the parent constructor was given -1.
        this.id = id;

        // used for Runtime data
        links = new ArrayList<CellAssetView>();
        nodes = new ArrayList<ChildNode>();

        setEditable(true);
    }

    /*
     * =================================================================================
     * Methods
     * =================================================================================
     */

    @Override
    protected final Node buildNode(Document doc) {
        // Children follow a fixed order: id, mode, flag, level, port, label, rate, steps, then a
        // codes container holding one text element per code.
        Element root = doc.createElement(messages[15]);

        root.appendChild(appendElement(doc, messages[8], getId()));

        // Mode, flag, level and port are written as describeCode text, not as numbers; the default
        // -1 gets the fallback label.
        root.appendChild(appendElement(doc, messages[13], describeCode(mode)));

        root.appendChild(appendElement(doc, messages[9], describeCode(flagValue)));

        root.appendChild(appendElement(doc, messages[12], describeCode(level)));

        root.appendChild(appendElement(doc, messages[10], describeCode(port)));

        root.appendChild(appendElement(doc, messages[7], getLabel()));

        root.appendChild(appendElement(doc, messages[5], getRate()));

        root.appendChild(appendElement(doc, messages[14], getSteps()));

        Element codesElement = doc.createElement(messages[6]);
        root.appendChild(codesElement);
        for (int i = 0; i < codes.length; i++) {
            Element code = doc.createElement(messages[11]);
            code.appendChild(doc.createTextNode(Integer.toString(codes[i])));
            codesElement.appendChild(code);
        }

        return root;
    }

    protected final void setConfigParams(ConfigElement params) {
        configParams = params;
    }

    /**
     * Maps the 12 listed codes to their own labels, and any other value to messages[32]; for
     * example describeCode(62) returns messages[36].
     */
    protected static final String describeCode(int code) {
        try {
            switch (code) {
            default:
                return messages[32];
            case 57:
                return messages[25];
            case 48:
                return messages[28];
            case 47:
                return messages[37];
            case 28:
                return messages[31];
            case 52:
                return messages[30];
            case 58:
                return messages[35];
            case 62:
                return messages[36];
            case 55:
                return messages[34];
            case 27:
                return messages[29];
            case 46:
                return messages[27];
            case 53:
                return messages[33];
            case 54:
                return messages[26];
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    protected final void setLevelValue(int level) {
        this.level = level;
    }

    protected final void setModeValue(int mode) {
        this.mode = mode;
    }

    protected final void setFlagValue(int flag) {
        flagValue = flag;
    }

    protected final void setStatus(int status) {
        this.status = status;
    }

    protected final void setPortValue(int port) {
        this.port = port;
    }

    protected final void setNodeIds(List<Integer> nodeIds) {
        this.nodeIds = nodeIds;
    }

    protected final void setLabelValue(String label) {
        this.label = label;
    }

    protected final void setRateValue(int rate) {
        this.rate = rate;
    }

    protected final void setIdValue(int id) {
        this.id = id;
    }

    protected final void setStepsValue(int steps) {
        this.steps = steps;
    }

    protected final void setCodes(int[] codes) {
        this.codes = codes;
    }

    /**
     * Wait for hardware model
     */
    final void waitForHwModel() {
        // Polls Context.isHWModelReady every 100 ms with no timeout and blocks the calling thread
        // until it is ready.
        logger.debug(messages[3]);

        while (true) {
            try {
                if (!Context.isHWModelReady()) {
                    Thread.sleep(100);
                }
                else {
                    break;
                }
            }
            catch (InterruptedException e) {
                // An interrupt is logged and polling goes on; the interrupt status is cleared by
                // sleep, so callers do not see it.
                logger.debug(messages[2], e);
            }
        }
        // Logged once the hardware model reports ready.
        logger.debug(messages[1]);
    }

    @Override
    public final ConfigElement getConfigParams() {
        return this.configParams;
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final int getLevelValue() {
        return this.level;
    }

    @Override
    public final int getFlagValue() {
        return this.flagValue;
    }

    @Override
    public final int getPort() {
        return this.port;
    }

    protected final void addNodeId(int nodeId) {
        Integer value = nodeId;
        try {
            // Duplicates are ignored, so each id appears at most once when added here.
            if (!nodeIds.contains(value)) {
                nodeIds.add(value);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    protected final void addLinkId(int linkId) {
        Integer value = linkId;
        try {
            if (!linkIds.contains(value)) {
                linkIds.add(value);
            }
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    protected final void removeLinkId(int linkId) {
        // Scans under the list lock and removes the entry whose value equals linkId.
        if (linkIds != null) {
            synchronized (linkIds) {
                for (int i = 0; i < linkIds.size(); i++) {
                    int cId = Integer.parseInt(linkIds.get(i).toString());
                    if (cId == linkId) {
                        linkIds.remove(i);
                    }
                }
            }
        }
    }

    protected final void removeNodeId(int nodeId) {
        // Scans under the list lock and removes the entry whose value equals nodeId.
        if (nodeIds != null) {
            synchronized (nodeIds) {
                for (int i = 0; i < nodeIds.size(); i++) {
                    int dId = Integer.parseInt(nodeIds.get(i).toString());
                    if (dId == nodeId) {
                        nodeIds.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void activate(Task task, int msgPriority) {
        // Only non-editable instances can be activated; each call starts a separate ActivateTask
        // thread and returns at once, and results arrive through task.
        if (!isEditable()) {
            WorkerThread w = new ActivateTask(this, task, msgPriority);
            w.start();
        }
        else {
            throw new UnsupportedOperationException(messages[40]);
        }
    }

    @Override
    public void deactivate(Task task, int msgPriority) {
        // Same gate as activate, starting a DeactivateTask instead.
        if (!isEditable()) {
            WorkerThread w = new DeactivateTask(this, task, msgPriority);
            w.start();
        }
        else {
            throw new UnsupportedOperationException(messages[4]);
        }
    }

    protected final void restoreFrom(Asset data) {
        // A null argument fails instanceof, so it takes the logged else branch; id, status and the
        // id lists are never restored.
        if ((data instanceof CoreAssetConfig) && (data != null)) {
            try {
                CoreAssetConfig assetConfig = (CoreAssetConfig) data;
                setLevelValue(assetConfig.getLevelValue());
                setFlagValue(assetConfig.getFlagValue());
                setPortValue(assetConfig.getPort());
                setModeValue(assetConfig.getMode());
                setLabelValue(assetConfig.getLabel());
                setRateValue(assetConfig.getRate());
                setStepsValue(assetConfig.getSteps());
                setCodes(assetConfig.getCodes());
                replaceValues(assetConfig.asMap());
            }
            catch (Exception e) {
                // Exceptions during the copy are logged, not rethrown, so fields set before the
                // failure keep their new values.
                logger.error(e);
            }
        }
        else {
            logger.error(messages[42] + data);
        }
    }

    @Override
    public final List<Integer> getLinkIds() {
        ArrayList<Integer> newLinkList = null;
        // Returns a copy taken under the lock, so callers can iterate or change it without
        // touching the internal list.
        synchronized (linkIds) {
            newLinkList = new ArrayList<Integer>(linkIds);
        }
        return newLinkList;
    }

    @Override
    public final List<Integer> getNodeIds() {
        ArrayList<Integer> newNodeList = null;
        synchronized (nodeIds) {
            newNodeList = new ArrayList<Integer>(nodeIds);
        }
        return newNodeList;
    }

    @Override
    public final int getRate() {
        return rate;
    }

    @Override
    public final int getSteps() {
        return steps;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final int[] getCodes() {
        return this.codes;
    }

    @Override
    public final SiteRegistry getSite() {
        // Editable instances use the site given to setSite, which detachAll clears; others use the
        // site from Context.
        if (isEditable()) return this.site;
        else return Context.getSite();
    }

    @Override
    public final void setSite(SiteRegistry site) {
        this.site = site;
    }

    @Override
    public final List<ChildNode> getSiteNodes() {
        List<ChildNode> nodeSiteList = new ArrayList<ChildNode>(20);
        // Ids that the lookup does not know are skipped; the 20 is only the initial capacity.
        SiteLookup siteLookup = getSite().getLookup();
        synchronized (nodeIds) {
            for (int i = 0; i < nodeIds.size(); i++) {
                int id = nodeIds.get(i).intValue();
                ChildNode siteNode = siteLookup.getNode(id);
                if (siteNode != null) nodeSiteList.add(siteNode);
            }
        }
        // The result is ordered by SignComparator, not by the order of the ids.
        Collections.sort(nodeSiteList, SignComparator.getInstance());
        return nodeSiteList;
    }

    @Override
    public ItemEntry copy() {
        // Only non-editable instances can be copied; the copy is editable and starts with empty id
        // lists.
        if (!isEditable()) return new CoreAssetConfig(this);
        else throw new UnsupportedOperationException(messages[44]);
    }

    @Override
    public void addNode(ChildNode newNode) {
        if (isEditable()) {
            nodes.add(newNode);
            // Listeners are told the new node's object id with update kind 10; addLink uses 14.
            notifyUpdate(newNode.getObjectId(), 10);
        }
        else {
            throw new UnsupportedOperationException(messages[22]);
        }
    }

    @Override
    public void removeNode(ChildNode node) {
        if (isEditable()) {
            try {
                // A null node is ignored, and listeners are notified only when a node is actually
                // passed.
                if (node != null) {
                    nodes.remove(node);
                    notifyListeners();
                }
            }
            catch (UnsupportedOperationException ex) {
                throw ex;
            }
        }
        else {
            throw new UnsupportedOperationException(messages[21]);
        }
    }

    @Override
    public void removeNodeById(int id) {
        if (isEditable()) {
            // A null result from getNode makes removeNode do nothing.
            ChildNode node = getNode(id);
            removeNode(node);
        }
        else {
            throw new UnsupportedOperationException(messages[16]);
        }
    }

    @Override
    public ChildNode getNode(int id) {
        if (isEditable()) {
            // Editable instances first search their local nodes by getId; on a miss, or when not
            // editable, an id found in the list is resolved through the Context site.
            for (ChildNode node : nodes) {
                if (node.getId() == id) return node;
            }
        }
        synchronized (nodeIds) {
            for (int i = 0; i < nodeIds.size(); i++) {
                int nodeId = nodeIds.get(i).intValue();
                if (nodeId == id) {
                    return Context.getSite().getNode(id);
                }
            }
        }
        return null;
    }

    @Override
    public ChildNode getNodeByName(String name) {
        SiteRegistry siteRegistry = Context.getSite();
        synchronized (nodeIds) {
            for (int i = 0; i < nodeIds.size(); i++) {
                ChildNode node = siteRegistry.getNode(nodeIds.get(i).intValue());
                // Matches the node's name exactly and returns it from the Context site, or null
                // when no listed id matches.
                if (node != null && node.getName().equals(name)) {
                    return Context.getSite().getNode(nodeIds.get(i).intValue());
                }
            }
        }
        return null;
    }

    @Override
    public List<ChildNode> getNodeEntries() {
        int i = 0;
        List<ChildNode> readList = new ArrayList<ChildNode>();
        if (isEditable()) {
            // Editable instances return the internal list itself, so callers' changes affect it
            // directly.
            return this.nodes;
        }
        else {
            SiteRegistry siteRegistry = Context.getSite();
            synchronized (nodeIds) {
                for (i = 0; i < nodeIds.size(); i++) {
                    int dId = nodeIds.get(i).intValue();

                    // search the node in site
                    ChildNode node = siteRegistry.getNode(dId);
                    if (node != null) {
                        readList.add(node);
                    }
                    else {
                        // Ids missing from the site are logged at debug level and left out of the
                        // result.
                        logger.debug(messages[19] + dId + messages[18] + getId() + messages[20]);
                    }
                }
            }
            return readList;
        }
    }

    @Override
    public void addLink(CellAssetView newLink) {
        if (isEditable()) {
            // Editable instances keep links locally and report them with update kind 14.
            links.add(newLink);
            notifyUpdate(newLink.getObjectId(), 14);
        }
        else {
            throw new UnsupportedOperationException(messages[39]);
        }
    }

    @Override
    public void removeLink(CellAssetView link) {
        if (isEditable()) {
            try {
                // A null link is ignored; listeners are notified only when a link is passed.
                if (link != null) {
                    links.remove(link);
                    notifyListeners();
                }
            }
            catch (UnsupportedOperationException ex) {
                throw ex;
            }
        }
        else {
            throw new UnsupportedOperationException(messages[38]);
        }
    }

    @Override
    public void removeLinkById(int identifier) {
        if (isEditable()) {
            // A null result from getLink makes removeLink do nothing.
            CellAssetView link = getLink(identifier);
            removeLink(link);
        }
        else {
            throw new UnsupportedOperationException(messages[43]);
        }
    }

    @Override
    public CellAssetView getLink(int identifier) {
        if (isEditable()) {
            for (CellAssetView link : links) {
                // Local links are matched by getObjectId, while getNode matches nodes by getId.
                if (link.getObjectId() == identifier) return link;
            }
        }
        synchronized (linkIds) {
            for (int i = 0; i < linkIds.size(); i++) {
                int cId = linkIds.get(i).intValue();
                if (cId == identifier) {
                    return Context.getSite().getLink(identifier);
                }
            }
        }
        return null;
    }

    @Override
    public Asset getAsset(int identifier) {
        // Asset lookup by identifier covers links only, never nodes.
        return getLink(identifier);
    }

    @Override
    public List<CellAssetView> getLinkEntries() {
        int i = 0;
        List<CellAssetView> readList = new ArrayList<CellAssetView>();
        if (isEditable()) {
            // As with nodes, editable instances return the internal list and non-editable ones
            // build a new list.
            return this.links;
        }
        else {
            SiteRegistry siteRegistry = Context.getSite();
            synchronized (linkIds) {
                for (i = 0; i < linkIds.size(); i++) {
                    int cId = linkIds.get(i).intValue();
                    // search the link in site
                    CellAssetView cellAsset = siteRegistry.getLink(cId);
                    if (cellAsset != null) {
                        readList.add(cellAsset);
                    }
                    else {
                        // Missing cells are logged at debug level and left out of the result.
                        logger.debug(messages[46] + cId + messages[45] + getId() + messages[47]);
                    }
                }
            }
            return readList;
        }
    }

    @Override
    public void updateRate(int rate) {
        if (isEditable()) {
            setRateValue(rate);
            // Only editable instances accept a new rate; listeners are notified after the change.
            notifyListeners();
        }
        else {
            throw new UnsupportedOperationException(messages[0]);
        }
    }

    @Override
    public void detachAll() {
        // nodes and links are always created together, so checking nodes covers both; instances
        // without them do nothing here.
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                ChildNode node = nodes.get(i);
                // Each node is told to detach from this asset before the local lists are cleared
                // and the site reference is dropped.
                node.detach(this);
            }
            nodes.clear();
            for (int i = 0; i < links.size(); i++) {
                CellAssetView carrier = links.get(i);
                carrier.detach(this);
            }
            links.clear();
            site = null;
        }

    }

    @Override
    public void updateId(int id) {
        if (isEditable()) {
            // Changes only this class's id field, then notifies listeners.
            setIdValue(id);
            notifyListeners();
        }
        else {
            throw new UnsupportedOperationException(messages[41]);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Combines the id and rate with fixed texts from the messages table.
        return messages[24] + id + messages[23] + rate + "";
    }

    @Override
    public Object createObject() {
        // Delegates to copy(), so it throws for editable instances.
        return copy();
    }
}
