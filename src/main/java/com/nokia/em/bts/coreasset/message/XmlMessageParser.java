/*
 * Turns the XML text of a received connection message into a typed BtsMessage. The constructor
 * configures one DOM DocumentBuilder: it validates, disables external entity and XInclude
 * processing, ignores validation problems and answers every external entity with empty content.
 * parseMessage uses that builder for every call, so calls are serialised. It checks the root
 * element name, reads a header child for the transaction id and two error codes, then builds the
 * message object for the first child whose name matches a known entry. Element names and log texts
 * come from a static string table built when the class is initialised.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsMessage;
import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Parses the XML content of received messages into message objects.
 */
public class XmlMessageParser implements MessageParser {

	/**
	 * Named after the runtime class, so a subclass logs under its own category.
	 */
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * Assigned once in the constructor and reused by every parseMessage call; DocumentBuilder
	 * instances are not thread-safe, which is why parseMessage is synchronized. If builder
	 * creation fails this stays null, and each later parse fails inside parseMessage's try block
	 * and surfaces as an InstantiationException.
	 */
	private DocumentBuilder documentBuilder;

	// validation problems are ignored
	private final ErrorHandler errorHandler = new ErrorHandler() {

		// Returning without throwing lets parsing continue past recoverable errors, which
		// validation reports whenever a document does not match its declarations.
		@Override
		public void error(SAXParseException exception) throws SAXException {
		}

		// Nothing is thrown here either; whether parsing ends after a fatal error is left to the
		// parser implementation.
		@Override
		public void fatalError(SAXParseException exception) throws SAXException {
		}

		@Override
		public void warning(SAXParseException exception) throws SAXException {
		}
	};

	// external DTDs and entities referenced by received messages are read as empty content
	private final EntityResolver entityResolver = new EntityResolver() {

		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// A new reader is created on each call because a reader can be consumed only once. Any
			// DOCTYPE system reference therefore loads as an empty document.
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Constructs a new XmlMessageParser.
	 * 
	 * Creates a new XML document builder and sets the Xml document validation.
	 */
	public XmlMessageParser() {
		// All features are set on the factory before newDocumentBuilder, because a builder takes
		// the factory's settings at creation time and later factory changes do not reach it.
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// With validation on, a document that declares a DTD is checked against it, and the
		// problems go to the ignoring error handler above.
		documentBuilderFactory.setValidating(true);

		// setFeature throws ParserConfigurationException when the JAXP implementation does not
		// support a feature, so each feature has its own try block; one unsupported feature does
		// not stop the others from being applied.
		try {
			// limit entity expansion of received messages
			documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		} catch (ParserConfigurationException e) {
			// the parser keeps its default processing limits
		}

		try {
			// do not resolve external entities of received messages
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (ParserConfigurationException e) {
			// external entities are handled by the entity resolver
		}

		try {
			// Same as the general-entities setting but for parameter entities used inside DTDs;
			// the entity resolver still covers implementations that reject this feature.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// external entities are handled by the entity resolver
		}

		// Stops xi:include elements in a received message from pulling in other documents.
		documentBuilderFactory.setXIncludeAware(false);

		try {
			// The error handler and entity resolver must be installed on the builder itself; the
			// factory has no setting for them.
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(errorHandler);
			documentBuilder.setEntityResolver(entityResolver);
		} catch (ParserConfigurationException e) {
			// The failure is only logged, so construction still succeeds with a null builder.
			logger.error(strings[0], e);
		}

	}

	

	/**
	 * Returns null when the root element name is not table entry 24, or when no child matches a
	 * message entry. Otherwise returns the first recognised message with its transaction id, error
	 * codes and unauthorized flag set. Every failure is rethrown as InstantiationException.
	 */
	@Override
	public synchronized BtsMessage parseMessage(ConnectionMessage request) throws InstantiationException {

		// Stays null while only header or unrecognised children have been seen; the loop uses this
		// to decide whether to keep scanning.
		BtsMessage result = null;

		// Zero means no header value has been read yet; a message returned with an id of zero or
		// less is rejected.
		int transactionId = 0;
		int errorCode = 0;
		int secErrorCode = 0;

		Element xmlRequest;
		try {

			// Wraps the content string in a reader so the builder parses text that is already in
			// memory.
			Document xmlDoc = documentBuilder.parse(new InputSource(new StringReader(request.getContent())));

			xmlRequest = xmlDoc.getDocumentElement();

			String responseName = xmlRequest.getNodeName();

			// compareTo(...) == 0 is an exact, case-sensitive name match, the same test as equals
			// in the later branches.
			if (responseName.compareTo(strings[24]) == 0) {

				NodeList roots = xmlRequest.getChildNodes();

				// Children are visited in document order, and that order matters. The header must
				// come before the message element, because the message object is created with
				// whatever transactionId holds at that moment.
				for (int i = 0; i < roots.getLength(); i++) {

					// The header child (entry 9) sets no result, so the loop moves on to the next
					// child. A second header child overwrites only the values it contains.
					if (roots.item(i).getNodeName().compareTo(strings[9]) == 0) {

						// read transaction id and error codes

						NodeList childNodes = roots.item(i).getChildNodes();

						for (int j = 0; j < childNodes.getLength(); j++) {

							if (childNodes.item(j).getNodeName().compareTo(strings[14]) == 0) {
								// The value is the trimmed text of the element's first child. An
								// empty element gives a null first child and a
								// NullPointerException, and non-numeric text gives a
								// NumberFormatException; both are caught below and rethrown as
								// InstantiationException.
								transactionId = Integer.parseInt(childNodes.item(j).getFirstChild().getNodeValue().trim());
							}

							else if (childNodes.item(j).getNodeName().compareTo(strings[71]) == 0) {
								errorCode = Integer.parseInt(childNodes.item(j).getFirstChild().getNodeValue().trim());
							}

							else if (childNodes.item(j).getNodeName().compareTo(strings[3]) == 0) {
								// If the same tag appears twice, the later value wins, because
								// each match simply reassigns.
								secErrorCode = Integer.parseInt(childNodes.item(j).getFirstChild().getNodeValue().trim());
							}
						}

					} else if (roots.item(i).getNodeName().compareTo(strings[63]) == 0) {

						// Each branch below compares the child name against a different table
						// entry and passes the element node to the matching message constructor.
						// The first branch that matches wins, so the order of the branches decides
						// the result only if two entries are equal.
						result = new XmlChildListMessage(transactionId, roots.item(i));
					} else if (roots.item(i).getNodeName().compareTo(strings[21]) == 0) {

						result = new AssetTransferMessage(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[49]) == 0) {

						result = new CoreAssetParamMessage(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[15]) == 0) {

						result = new FileTransferMessage(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[58]) == 0) {

						result = new ResetResponse(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[12]) == 0) {

						result = new CoreAssetDetailMessage(transactionId, roots.item(i));
					} else if (roots.item(i).getNodeName().compareTo(strings[6]) == 0) {

						result = new CoreAssetStatusMessage(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[47]) == 0) {

						result = new FileTransferMessage2(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[55]) == 0) {

						result = new EnabledFlagMessage(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[54]) == 0) {
						result = new IntValueMessage3(transactionId, roots.item(i));
					}

					else if (roots.item(i).getNodeName().compareTo(strings[34]) == 0) {
						result = new CoreAssetXmlMessage(transactionId, roots.item(i));
					} else if (roots.item(i).getNodeName().compareTo(strings[52]) == 0) {
						result = new FloatValueMessage(transactionId, roots.item(i));
					} else if (roots.item(i).getNodeName().compareTo(strings[31]) == 0) {
						result = new XmlCodeMessage(transactionId, roots.item(i));
					}

					else if (strings[51].equals(roots.item(i).getNodeName())) {

						result = new StatusCodeMessage(transactionId, roots.item(i));

					} else if (strings[61].equals(roots.item(i).getNodeName())) {

						result = new StatusMessage(transactionId, roots.item(i));

					} else if (strings[19].equals(roots.item(i).getNodeName())) {

						result = new IntValueMessage2(transactionId, roots.item(i));

					}

					else if (strings[68].equals(roots.item(i).getNodeName())) {

						result = new LongValueMessage(transactionId, roots.item(i));
					}

					else if (strings[36].equals(roots.item(i).getNodeName())) {

						result = new ParsedStatusMessage(transactionId, roots.item(i));
					} else if (strings[5].equals(roots.item(i).getNodeName())) {
						result = new CoreAssetParamsMessage(transactionId, roots.item(i));
					} else if (strings[4].equals(roots.item(i).getNodeName())) {
						result = new CoreAssetMessage(transactionId, roots.item(i));
					} else if (strings[8].equals(roots.item(i).getNodeName())) {
						result = new TestScenarioMessage(transactionId, roots.item(i));
					} else if (strings[65].equals(roots.item(i).getNodeName())) {
						result = new XmlElementMessage(transactionId, roots.item(i));
					} else if (strings[7].equals(roots.item(i).getNodeName())) {
						result = new FileListResponse(transactionId, roots.item(i));
					} else if (strings[69].equals(roots.item(i).getNodeName())) {
						result = new CodeMessage(transactionId, roots.item(i));
					}

					else if (strings[64].equals(roots.item(i).getNodeName())) {
						result = new LicenceMessage(transactionId, roots.item(i));
					} else if (strings[44].equals(roots.item(i).getNodeName())) {
						result = new ResultCodeNode(transactionId, roots.item(i));
					} else if (strings[30].equals(roots.item(i).getNodeName())) {
						result = new XmlStatusMessage(transactionId, roots.item(i));
					}

					else if (strings[20].equals(roots.item(i).getNodeName())) {
						result = new XmlNodeMessage(transactionId, roots.item(i));
					} else if (strings[66].equals(roots.item(i).getNodeName())) {
						result = new EnabledFlagNode(transactionId, roots.item(i));
					} else if (strings[25].equals(roots.item(i).getNodeName())) {
						result = new StatusCodeNode(transactionId, roots.item(i));
					} else if (strings[2].equals(roots.item(i).getNodeName())) {
						result = new ScenarioStartResponse(transactionId, roots.item(i));
					} else if (strings[72].equals(roots.item(i).getNodeName())) {
						result = new XmlContentMessage(transactionId, roots.item(i));
					}

					else if (strings[48].equals(roots.item(i).getNodeName())) {
						result = new ElementResponseMessage(transactionId, roots.item(i));
					} else if (strings[29].equals(roots.item(i).getNodeName())) {
						result = new AssetStatusParamsMessage(transactionId, roots.item(i));
					} else if (strings[50].equals(roots.item(i).getNodeName())) {
						result = new EncodedPayloadMessage(transactionId, roots.item(i));
					} else if (strings[62].equals(roots.item(i).getNodeName())) {
						result = new EncodedContentMessage(transactionId, roots.item(i));
					} else if (strings[13].equals(roots.item(i).getNodeName())) {
						result = new StatusCodeNode2(transactionId, roots.item(i));
					} else if (strings[73].equals(roots.item(i).getNodeName())) {
						result = new NodeResponseMessage(transactionId, roots.item(i));
					} else if (strings[70].equals(roots.item(i).getNodeName())) {
						result = new ConfigItem(transactionId, roots.item(i));
					} else if (strings[17].equals(roots.item(i).getNodeName())) {
						result = new XmlNotificationMessage(transactionId, roots.item(i));
					} else if (strings[40].equals(roots.item(i).getNodeName())) {
						result = new TechLogFilesMessage(transactionId, roots.item(i));
					} else if (strings[26].equals(roots.item(i).getNodeName())) {
						result = new XmlResponseMessage(transactionId, roots.item(i));
					} else if (strings[37].equals(roots.item(i).getNodeName())) {
						result = new TechLogFilesMessage2(transactionId, roots.item(i));
					}

					else if (strings[1].equals(roots.item(i).getNodeName())) {
						result = new HwManagementMessage(transactionId, roots.item(i));
					} else if (strings[18].equals(roots.item(i).getNodeName())) {
						result = new CoreAssetStatus(transactionId, roots.item(i));
					} else if (strings[42].equals(roots.item(i).getNodeName())) {
						result = new XmlNotification(transactionId, roots.item(i));
					} else if (strings[57].equals(roots.item(i).getNodeName())) {
						result = new ElementMessage(transactionId, roots.item(i));
					} else if (strings[39].equals(roots.item(i).getNodeName())) {
						result = new BackhaulParamsMessage(transactionId, roots.item(i));
					} else if (strings[38].equals(roots.item(i).getNodeName())) {
						result = new RaeManagementMessage(transactionId, roots.item(i));
					} else if (strings[56].equals(roots.item(i).getNodeName())) {
						result = new NodeMessage(transactionId, roots.item(i));
					} else if (strings[60].equals(roots.item(i).getNodeName())) {
						result = new AntennaRaeMessage(transactionId, roots.item(i));
					} else if (strings[33].equals(roots.item(i).getNodeName())) {
						result = new AntennaSetMessage(transactionId, roots.item(i));
					} else if (strings[27].equals(roots.item(i).getNodeName())) {
						result = new AntennaGroupMessage(transactionId, roots.item(i));
					} else if (strings[67].equals(roots.item(i).getNodeName())) {
						// This message type receives only the transaction id; the element's
						// content is not passed on.
						result = new TransactionMessage(transactionId);
					} else if (strings[28].equals(roots.item(i).getNodeName())) {
						result = new CoreAssetListMessage(transactionId, roots.item(i));
					} else {
						// Unknown children are only traced, not treated as errors, so extra
						// elements in a response are tolerated.
						logger.trace(new StringBuilder(strings[43]).append(roots.item(i).getNodeName())
								.append(strings[32]).toString());
					}

					// Keeps scanning past header and unrecognised children until some branch has
					// produced a message.
					if (result == null) {
						continue;
					}

					// the first recognised message element is the result
					if (transactionId <= 0) {
						// Example: a body element placed before the header, or a header holding 0,
						// leaves transactionId at 0 or below. The error is logged and parsing is
						// aborted.
						logger.error(strings[10]);

						// The general Exception handler below also catches this exception, so it
						// is logged a second time and rethrown as a new InstantiationException
						// that wraps this one's text.
						throw new InstantiationException(strings[46]);
					}

					// The error codes are copied after construction, so only header values read
					// before this message element are used; a header that follows the message is
					// never read.
					result.setErrorCode(errorCode);
					result.setSecErrorCode(secErrorCode);

					// The transport result code is checked, not the XML content: exactly 401 marks
					// the message unauthorized, and any other code leaves it authorized.
					result.setUnauthorized(request.getResultCode() == 401);

					// Returning inside the loop means any later siblings, including further
					// message elements, are ignored.
					return result;
				}

			} else {

				// Invalid BTS XML format received => dont parse, return null
				return result;
			}

		} catch (SAXParseException spe) {
			// Error generated by the parser
			String positionAndText = new StringBuilder(strings[11]).append(spe.getLineNumber())
					.append(strings[74]).append(spe.getSystemId()).toString();
			// The log line includes the parse error's line number and system id; with documents
			// parsed from a string, the system id is normally null.
			logger.error(new StringBuilder(strings[35]).append(positionAndText).toString());
			// This handler must stay ahead of the SAXException handler, because SAXParseException
			// is a subclass and would otherwise be caught there.
			throw new InstantiationException(new StringBuilder(strings[23])
					.append(spe).append("").toString());
		} catch (SAXException se) {
			// Error generated during parsing
			logger.error(strings[45], se);
			// Covers SAX failures that carry no position, such as errors raised outside the
			// tokenizer.
			throw new InstantiationException(new StringBuilder(strings[16])
					.append(se).append("").toString());

		} catch (Exception e) {
			// Catches runtime failures from the DOM walk and number parsing, the null-builder
			// case, and the transaction-id InstantiationException thrown above.
			logger.error(strings[59], e);
			throw new InstantiationException(new StringBuilder(strings[53])
					.append(e).append("").toString());
		} catch (Throwable t) {
			// Even Errors are converted into InstantiationException, so callers see one checked
			// failure type.
			logger.error(strings[41], t);
			throw new InstantiationException(new StringBuilder(strings[22])
					.append(t).append("").toString());
		}
		// Reached when the root name matched but the loop found no recognised message child, so
		// the result is null just as for a wrong root.
		return result;
	}
	/**
	 * Holds 75 entries indexed by the parser code above. Because it is filled in a static
	 * initializer, it is complete before any constructor or parseMessage call can read it.
	 */
	private static final String[] strings;
	static
	{
		// The size must match the number of states in the switch below: the default case plus
		// cases 0 through 73 store 75 entries.
		String[] strs = new String[75];
		int stringsIdx = 0;
		String curString = "";
		// Starting at -1 sends the first pass to the default branch, which stores index 0.
		int strNum = -1;
		// The label lets the last switch case end the outer endless loop; a plain break would only
		// leave the switch.
		l1:
			for (;;)
			{
				// decrypts the current entry of the string table
				char[] chars = curString.toCharArray();
				// Each character is XORed with a key chosen by its position modulo 5, so the key
				// repeats every five characters. Example: positions 0, 5 and 10 all use the case 0
				// key.
				for (int i = 0; i < chars.length; i++)
				{
					char b;
					switch (i % 5)
					{
					default: 
						// Position remainder 4 is the only one without its own case, so it takes
						// the default key.
						b = '7';
						break;
					case 0: 
						b = '\031';
						break;
					case 1: 
						b = '\036';
						break;
					case 2: 
						b = '\t';
						break;
					case 3: 
						b = '\013';
					}
					// XOR with the same key is its own inverse, so applying this loop twice
					// returns the input unchanged.
					chars[i] = ((char)(chars[i] ^ b));
				}
				// Interning makes equal table entries the same String instance.
				curString = new String(chars).intern();
				// strNum acts as a state counter: the case for state k stores the current string
				// at index k+1, then moves on to state k+1. Example: pass one has state -1 and
				// stores index 0 with the default branch; pass two has state 0 and stores index 1.
				switch (strNum)
				{
				// Runs once, only for the initial -1 state.
				default: 
					strs[stringsIdx] = curString;
					stringsIdx = 1;
					// curString is reset after every store, so each pass starts the XOR loop on
					// the next entry rather than reprocessing the previous one.
					curString = "";
					strNum = 0;
					break;
				case 0: 
					strs[stringsIdx] = curString;
					stringsIdx = 2;
					curString = "";
					strNum = 1;
					break;
				case 1: 
					strs[stringsIdx] = curString;
					stringsIdx = 3;
					curString = "";
					strNum = 2;
					break;
				case 2: 
					strs[stringsIdx] = curString;
					stringsIdx = 4;
					curString = "";
					strNum = 3;
					break;
				case 3: 
					strs[stringsIdx] = curString;
					stringsIdx = 5;
					curString = "";
					strNum = 4;
					break;
				case 4: 
					strs[stringsIdx] = curString;
					stringsIdx = 6;
					curString = "";
					strNum = 5;
					break;
				case 5: 
					strs[stringsIdx] = curString;
					stringsIdx = 7;
					curString = "";
					strNum = 6;
					break;
				case 6: 
					strs[stringsIdx] = curString;
					stringsIdx = 8;
					curString = "";
					strNum = 7;
					break;
				case 7: 
					strs[stringsIdx] = curString;
					stringsIdx = 9;
					curString = "";
					strNum = 8;
					break;
				case 8: 
					strs[stringsIdx] = curString;
					stringsIdx = 10;
					curString = "";
					strNum = 9;
					break;
				case 9: 
					strs[stringsIdx] = curString;
					stringsIdx = 11;
					curString = "";
					strNum = 10;
					break;
				case 10: 
					strs[stringsIdx] = curString;
					stringsIdx = 12;
					curString = "";
					strNum = 11;
					break;
				case 11: 
					strs[stringsIdx] = curString;
					stringsIdx = 13;
					curString = "";
					strNum = 12;
					break;
				case 12: 
					strs[stringsIdx] = curString;
					stringsIdx = 14;
					curString = "";
					strNum = 13;
					break;
				case 13: 
					strs[stringsIdx] = curString;
					stringsIdx = 15;
					curString = "";
					strNum = 14;
					break;
				case 14: 
					strs[stringsIdx] = curString;
					stringsIdx = 16;
					curString = "";
					strNum = 15;
					break;
				case 15: 
					strs[stringsIdx] = curString;
					stringsIdx = 17;
					curString = "";
					strNum = 16;
					break;
				case 16: 
					strs[stringsIdx] = curString;
					stringsIdx = 18;
					curString = "";
					strNum = 17;
					break;
				case 17: 
					strs[stringsIdx] = curString;
					stringsIdx = 19;
					curString = "";
					strNum = 18;
					break;
				case 18: 
					strs[stringsIdx] = curString;
					stringsIdx = 20;
					curString = "";
					strNum = 19;
					break;
				case 19: 
					strs[stringsIdx] = curString;
					stringsIdx = 21;
					curString = "";
					strNum = 20;
					break;
				case 20: 
					strs[stringsIdx] = curString;
					stringsIdx = 22;
					curString = "";
					strNum = 21;
					break;
				case 21: 
					strs[stringsIdx] = curString;
					stringsIdx = 23;
					curString = "";
					strNum = 22;
					break;
				case 22: 
					strs[stringsIdx] = curString;
					stringsIdx = 24;
					curString = "";
					strNum = 23;
					break;
				case 23: 
					strs[stringsIdx] = curString;
					stringsIdx = 25;
					curString = "";
					strNum = 24;
					break;
				case 24: 
					strs[stringsIdx] = curString;
					stringsIdx = 26;
					curString = "";
					strNum = 25;
					break;
				case 25: 
					strs[stringsIdx] = curString;
					stringsIdx = 27;
					curString = "";
					strNum = 26;
					break;
				case 26: 
					strs[stringsIdx] = curString;
					stringsIdx = 28;
					curString = "";
					strNum = 27;
					break;
				case 27: 
					strs[stringsIdx] = curString;
					stringsIdx = 29;
					curString = "";
					strNum = 28;
					break;
				case 28: 
					strs[stringsIdx] = curString;
					stringsIdx = 30;
					curString = "";
					strNum = 29;
					break;
				case 29: 
					strs[stringsIdx] = curString;
					stringsIdx = 31;
					curString = "";
					strNum = 30;
					break;
				case 30: 
					strs[stringsIdx] = curString;
					stringsIdx = 32;
					curString = "";
					strNum = 31;
					break;
				case 31: 
					strs[stringsIdx] = curString;
					stringsIdx = 33;
					curString = "";
					strNum = 32;
					break;
				case 32: 
					strs[stringsIdx] = curString;
					stringsIdx = 34;
					curString = "";
					strNum = 33;
					break;
				case 33: 
					strs[stringsIdx] = curString;
					stringsIdx = 35;
					curString = "";
					strNum = 34;
					break;
				case 34: 
					strs[stringsIdx] = curString;
					stringsIdx = 36;
					curString = "";
					strNum = 35;
					break;
				case 35: 
					strs[stringsIdx] = curString;
					stringsIdx = 37;
					curString = "";
					strNum = 36;
					break;
				case 36: 
					strs[stringsIdx] = curString;
					stringsIdx = 38;
					curString = "";
					strNum = 37;
					break;
				case 37: 
					strs[stringsIdx] = curString;
					stringsIdx = 39;
					curString = "";
					strNum = 38;
					break;
				case 38: 
					strs[stringsIdx] = curString;
					stringsIdx = 40;
					curString = "";
					strNum = 39;
					break;
				case 39: 
					strs[stringsIdx] = curString;
					stringsIdx = 41;
					curString = "";
					strNum = 40;
					break;
				case 40: 
					strs[stringsIdx] = curString;
					stringsIdx = 42;
					curString = "";
					strNum = 41;
					break;
				case 41: 
					strs[stringsIdx] = curString;
					stringsIdx = 43;
					curString = "";
					strNum = 42;
					break;
				case 42: 
					strs[stringsIdx] = curString;
					stringsIdx = 44;
					curString = "";
					strNum = 43;
					break;
				case 43: 
					strs[stringsIdx] = curString;
					stringsIdx = 45;
					curString = "";
					strNum = 44;
					break;
				case 44: 
					strs[stringsIdx] = curString;
					stringsIdx = 46;
					curString = "";
					strNum = 45;
					break;
				case 45: 
					strs[stringsIdx] = curString;
					stringsIdx = 47;
					curString = "";
					strNum = 46;
					break;
				case 46: 
					strs[stringsIdx] = curString;
					stringsIdx = 48;
					curString = "";
					strNum = 47;
					break;
				case 47: 
					strs[stringsIdx] = curString;
					stringsIdx = 49;
					curString = "";
					strNum = 48;
					break;
				case 48: 
					strs[stringsIdx] = curString;
					stringsIdx = 50;
					curString = "";
					strNum = 49;
					break;
				case 49: 
					strs[stringsIdx] = curString;
					stringsIdx = 51;
					curString = "";
					strNum = 50;
					break;
				case 50: 
					strs[stringsIdx] = curString;
					stringsIdx = 52;
					curString = "";
					strNum = 51;
					break;
				case 51: 
					strs[stringsIdx] = curString;
					stringsIdx = 53;
					curString = "";
					strNum = 52;
					break;
				case 52: 
					strs[stringsIdx] = curString;
					stringsIdx = 54;
					curString = "";
					strNum = 53;
					break;
				case 53: 
					strs[stringsIdx] = curString;
					stringsIdx = 55;
					curString = "";
					strNum = 54;
					break;
				case 54: 
					strs[stringsIdx] = curString;
					stringsIdx = 56;
					curString = "";
					strNum = 55;
					break;
				case 55: 
					strs[stringsIdx] = curString;
					stringsIdx = 57;
					curString = "";
					strNum = 56;
					break;
				case 56: 
					strs[stringsIdx] = curString;
					stringsIdx = 58;
					curString = "";
					strNum = 57;
					break;
				case 57: 
					strs[stringsIdx] = curString;
					stringsIdx = 59;
					curString = "";
					strNum = 58;
					break;
				case 58: 
					strs[stringsIdx] = curString;
					stringsIdx = 60;
					curString = "";
					strNum = 59;
					break;
				case 59: 
					strs[stringsIdx] = curString;
					stringsIdx = 61;
					curString = "";
					strNum = 60;
					break;
				case 60: 
					strs[stringsIdx] = curString;
					stringsIdx = 62;
					curString = "";
					strNum = 61;
					break;
				case 61: 
					strs[stringsIdx] = curString;
					stringsIdx = 63;
					curString = "";
					strNum = 62;
					break;
				case 62: 
					strs[stringsIdx] = curString;
					stringsIdx = 64;
					curString = "";
					strNum = 63;
					break;
				case 63: 
					strs[stringsIdx] = curString;
					stringsIdx = 65;
					curString = "";
					strNum = 64;
					break;
				case 64: 
					strs[stringsIdx] = curString;
					stringsIdx = 66;
					curString = "";
					strNum = 65;
					break;
				case 65: 
					strs[stringsIdx] = curString;
					stringsIdx = 67;
					curString = "";
					strNum = 66;
					break;
				case 66: 
					strs[stringsIdx] = curString;
					stringsIdx = 68;
					curString = "";
					strNum = 67;
					break;
				case 67: 
					strs[stringsIdx] = curString;
					stringsIdx = 69;
					curString = "";
					strNum = 68;
					break;
				case 68: 
					strs[stringsIdx] = curString;
					stringsIdx = 70;
					curString = "";
					strNum = 69;
					break;
				case 69: 
					strs[stringsIdx] = curString;
					stringsIdx = 71;
					curString = "";
					strNum = 70;
					break;
				case 70: 
					strs[stringsIdx] = curString;
					stringsIdx = 72;
					curString = "";
					strNum = 71;
					break;
				case 71: 
					strs[stringsIdx] = curString;
					stringsIdx = 73;
					curString = "";
					strNum = 72;
					break;
				case 72: 
					strs[stringsIdx] = curString;
					stringsIdx = 74;
					curString = "";
					strNum = 73;
					break;
				// The final state stores index 74, publishes the filled array to the final static
				// field, and ends the loop; the static final field is assigned exactly once, as
				// the compiler requires.
				case 73: 
					strs[stringsIdx] = curString;
					strings = strs;
					break l1;
				}
			}
	}
}
