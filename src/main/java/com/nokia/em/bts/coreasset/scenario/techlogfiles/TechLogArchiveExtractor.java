/*
 * Unpacks a log file that may be gzip- or zip-compressed into a temporary directory per sequence
 * number, and collects the plain files that result. All work runs inside the constructor. It
 * chooses gzip, zip or plain handling for the source file. When recursion is on, extractGzip and
 * extractZip call each other, so nested archives are unpacked in turn and the intermediate
 * archives are discarded. Zip archives chosen by the filter are held in pendingFiles and added to
 * resultFiles after extraction, and callers read the outcome through getResultFiles.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.file.TempFileUtil;

public class TechLogArchiveExtractor {
    private File      sourceFile;
    /**
     * Target name exactly as the constructor received it; extractGzip may use it as an output
     * name, and extractZip uses it to recognise an archive that is kept as it is.
     */
    private final String originalName;
    private File      outputDir;
    private Logger    log              = Logger.getLogger(this.getClass());
    private String    targetName;
    private int       sequence;
    /**
     * When false, only the outermost archive is unpacked and any archive found inside it is
     * returned as a result file.
     */
    private boolean   recursive        = false;
    /**
     * Receives the upper-cased zip name and the sequence; true means that zip archive is not
     * unpacked.
     */
    private BiPredicate<String, Integer> filter;

    private List<File> resultFiles     = new ArrayList<>();
    /**
     * Filtered archives waiting to be appended to resultFiles; discardFile never deletes a file
     * listed here.
     */
    private List<File> pendingFiles    = new ArrayList<>();

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public TechLogArchiveExtractor(File aSourceFile, String aTargetName, int aSequence) throws IOException {
        // Recursion is on by default.
        this(aSourceFile, aTargetName, aSequence, true);
    }
    public TechLogArchiveExtractor(File aSourceFile, String aTargetName, int aSequence, boolean aRecursive) throws IOException {
        // A null filter makes the full constructor fall back to acceptName.
        this(aSourceFile, aTargetName, aSequence, aRecursive, null);
    }

    public TechLogArchiveExtractor(File aSourceFile, String aTargetName, int aSequence, boolean aRecursive, BiPredicate<String, Integer> aFilter) throws IOException {
        super();
        recursive    = true;
        sourceFile   = aSourceFile;
        sequence     = aSequence;
        // Each sequence number gets its own temporary directory, and every output file is written
        // under it.
        outputDir    = TempFileUtil.getTempDirectory(String.valueOf(sequence));
        targetName   = aTargetName;
        originalName = aTargetName;
        recursive    = aRecursive;

        if (aFilter != null) {
            filter = aFilter;
        } else {
            // The method reference adapts acceptName to BiPredicate; its Boolean result is unboxed
            // by test.
            filter = this::acceptName;
        }


        // Gzip is tested before zip. A file that is neither is only moved when its name differs
        // from the target name.
        if (XmlUtils.isGzipFile(sourceFile)) {
            extractGzip(sourceFile);
        } else if (XmlUtils.isZipFile(sourceFile)) {
            extractZip(sourceFile, targetName);
        } else if (!sourceFile.getName().equals(targetName)) {
            File newFile = new File(outputDir, targetName);
            newFile.deleteOnExit();

            if (newFile.exists()) {
                if (!newFile.delete()) {
                    log.error(XS0 + targetName + XS2);
                }
            }

            // If the rename fails, the source file itself is recorded, so the results still hold
            // one file for it.
            if (!sourceFile.renameTo(newFile)) {
                log.error(XS4 + sourceFile.getName() + XS3 + targetName + XS1);
                newFile = sourceFile;
            }

            resultFiles.add(newFile);
        } else {
            resultFiles.add(sourceFile);
        }

        // Held-back archives are appended only after all extraction has finished, so they come
        // after every extracted file.
        resultFiles.addAll(pendingFiles);
    } //</editor-fold>

    /**
     * Returns true only when a sequence is given and the name neither matches the regular
     * expression built from XS8, the sequence and XS7, nor equals XS5 plus the sequence plus XS6;
     * a null sequence always gives false.
     */
    private Boolean acceptName(String aFilename, Integer aSequence) {
        /*regex*/
        if (aSequence != null && !aFilename.matches(XS8 + aSequence + XS7) && !aFilename.equals(XS5 + aSequence + XS6)) {
            return true;
        }

        return false;
    }

    // <editor-fold defaultstate="collapsed" desc="Private methods">
    private void extractGzip(File aFile) throws IOException {
        byte[] buf  = new byte[1024];
        int    len  = 0;
        String name = aFile.getName();

        // Some archive names are replaced by the original target name
        if (name.startsWith(XS24) || name.startsWith(XS14)) {
            if (name.endsWith(XS23)) {
                name = originalName;
            }
        }

        // The output name loses its compression suffix. The first branch cuts at the last XS21.
        // The second cuts at the last XS19 and then appends XS17 unless XS15 already appears in
        // the name.
        if (name.toLowerCase().lastIndexOf(XS16) != -1) {
            name = name.substring(0, name.lastIndexOf(XS21));
        } else if (name.toLowerCase().lastIndexOf(XS18) != -1) {
            name = name.substring(0, name.lastIndexOf(XS19));

            if (name.toLowerCase().lastIndexOf(XS15) == -1) {
                name = name.concat(XS17);
            }
        }

        File outFile = new File(outputDir, name);
        outFile.deleteOnExit();

        FileInputStream  fis  = new FileInputStream(aFile);
        GZIPInputStream  gzis = new GZIPInputStream(fis);
        FileOutputStream fos  = new FileOutputStream(outFile);

        // Copies decompressed bytes in chunks of up to 1024 until read signals the end.
        while ((len = gzis.read(buf)) > 0) {
            fos.write(buf, 0, len);
        }

        gzis.close();
        fos.close();

        // If extracting a nested archive throws, the error is logged and the decompressed file is
        // kept as a result instead of being discarded.
        try {
            if (recursive && XmlUtils.isGzipFile(outFile)) {
                extractGzip(outFile);
                discardFile(outFile);
            } else if (recursive && XmlUtils.isZipFile(outFile)) {
                extractZip(outFile, name);
                discardFile(outFile);
            } else {
                resultFiles.add(outFile);
            }
        } catch (IOException ex) {
            log.error(XS20 + outFile.getName() + XS22 + ex.getMessage());
            resultFiles.add(outFile);
        }
    }

    private void extractZip(File aSourceFile, String aFilename) throws IOException {
        String upperName = aFilename.toUpperCase();

        // Archives selected by the filter are not extracted
        if (upperName.endsWith(XS13)
                && filter.test(upperName, sequence)) {
            // A held-back archive adds nothing when it is the source form or carries the original
            // name. Otherwise it is queued, and the caller's discardFile call then leaves it on
            // disk.
            boolean isSource = aSourceFile.getName().toLowerCase().endsWith(XS12);

            log.debug(XS10 + aFilename);

            if (isSource || aSourceFile.getName().equals(originalName)) {
                return;
            }

            pendingFiles.add(aSourceFile);

            return;
        }

        ZipInputStream zis    = new ZipInputStream(new FileInputStream(aSourceFile));
        ZipEntry       ze     = null;
        byte[]         buffer = null;
        File           outFile = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // The trailing separator stops prefix matches on sibling directories. With outputDir
        // /tmp/7, an entry resolving to /tmp/70/x fails the check, because "/tmp/70/x" does not
        // start with "/tmp/7/".
        String outputDirPath = outputDir.getCanonicalPath() + File.separator;

        while ((ze = zis.getNextEntry()) != null) {
            buffer  = new byte[1024];
            outFile = new File(outputDir, ze.getName());

            // Skip entries that would be written outside the output directory
            if (!outFile.getCanonicalPath().startsWith(outputDirPath)) {
                continue;
            }

            outFile.deleteOnExit();
            // Parent folders are created here because an archive may list a file before its
            // directory entry, or without one.
            outFile.getParentFile().mkdirs();

            // A directory entry only makes its folder
            if (ze.isDirectory()) {
                outFile.mkdirs();
                continue;
            }

            fos = new FileOutputStream(outFile);
            bos = new java.io.BufferedOutputStream(fos, buffer.length);
            int n = 0;

            // On a ZipInputStream, read returns -1 at the end of the current entry, so each entry
            // is copied on its own.
            while ((n = zis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, n);
            }

            bos.flush();
            bos.close();
            fos.close();

            // Here zip is tested before gzip, the reverse of the order in extractGzip; a failed
            // nested extraction keeps the extracted file as a result.
            try {
                if (recursive && XmlUtils.isZipFile(outFile)) {
                    extractZip(outFile, outFile.getName());
                    discardFile(outFile);
                } else if (recursive && XmlUtils.isGzipFile(outFile)) {
                    extractGzip(outFile);
                    discardFile(outFile);
                } else {
                    resultFiles.add(outFile);
                }
            } catch (IOException ex) {
                log.error(XS9 + outFile.getName() + XS11 + ex.getMessage());
                resultFiles.add(outFile);
            }
        }

        // Closing the zip stream also closes the FileInputStream it wraps.
        zis.close();
    }

    private void discardFile(File aFile){
        // The pending check comes first, so a held-back archive is never deleted. When delete
        // fails, deletion is moved to JVM exit.
        if(!pendingFiles.contains(aFile) && !aFile.delete()){
            aFile.deleteOnExit();
        }
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Getters and Setters">
    public List<File> getResultFiles() {
        // Returns the internal list itself, so changes the caller makes to it affect this object.
        return this.resultFiles;
    }

    public File getSourceFile(){
        return sourceFile;
    }
    //</editor-fold>

    // Encoded strings, decoded when the class is loaded
    private static final String XS0 = decode("");
    private static final String XS1 = decode("");
    private static final String XS2 = decode("");
    private static final String XS3 = decode("");
    private static final String XS4 = decode("");
    private static final String XS5 = decode("");
    private static final String XS6 = decode("");
    private static final String XS7 = decode("");
    private static final String XS8 = decode("");
    private static final String XS9 = decode("");
    private static final String XS10 = decode("");
    private static final String XS11 = decode("");
    private static final String XS12 = decode("");
    private static final String XS13 = decode("");
    private static final String XS14 = decode("");
    private static final String XS15 = decode("");
    private static final String XS16 = decode("");
    private static final String XS17 = decode("");
    private static final String XS18 = decode("");
    private static final String XS19 = decode("");
    private static final String XS20 = decode("");
    private static final String XS21 = decode("");
    private static final String XS22 = decode("");
    private static final String XS23 = decode("");
    private static final String XS24 = decode("");

    // XORs every character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int n = 0; n < chars.length; n++) {
            int key;

            // The key depends on the character's position modulo 5. For example, index 7 gives 7 %
            // 5 = 2, so key 80 is used.
            switch (n % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 91;
                    break;
            }

            chars[n] = (char) (chars[n] ^ key);
        }

        // Applying the same XOR key twice gives the original value back, so one routine both
        // encodes and decodes; intern returns the shared canonical instance.
        return new String(chars).intern();
    }
}
