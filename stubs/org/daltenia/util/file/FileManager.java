// Stand-in for the UI server's file utility, not the real one: hands on to java.nio.file.
package org.daltenia.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileManager {

    public static void writeUTF8File(String fileName, String content, boolean createDirectories) throws IOException {
        writeFile(fileName, content.getBytes(StandardCharsets.UTF_8), createDirectories);
    }

    public static void writeFile(String fileName, byte[] content, boolean createDirectories) throws IOException {
        File file = new File(fileName);
        if (createDirectories && file.getParentFile() != null)
            file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /**
     * @param throwWhenMissing when false, a missing file gives null
     */
    public static byte[] readFile(String fileName, boolean throwWhenMissing) throws IOException {
        File file = new File(fileName);
        if (!file.isFile()) {
            if (throwWhenMissing)
                throw new FileNotFoundException(fileName);
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    public static String readUTF8File(String fileName, boolean throwWhenMissing) throws IOException {
        byte[] bs = readFile(fileName, throwWhenMissing);
        return bs == null ? null : new String(bs, StandardCharsets.UTF_8);
    }

    public static boolean checkIfFileExists(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * Copies the folder's content recursively, leaving out the files and folders whose name is
     * excluded.
     */
    public static void copyDirectory(String fromDir, String toDir, String[] excludedNames, boolean overwrite) throws IOException {
        List<String> excluded = Arrays.asList(excludedNames);
        new File(toDir).mkdirs();
        List<File> files = listFiles(fromDir, false);
        files.addAll(listFiles(fromDir, true));
        for (File from : files) {
            if (excluded.contains(from.getName()))
                continue;
            File to = new File(toDir, from.getName());
            if (from.isDirectory())
                copyDirectory(from.getPath(), to.getPath(), excludedNames, overwrite);
            else if (overwrite || !to.exists())
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static List<File> getDirectoriesOfDirectory(String dirName) {
        return listFiles(dirName, true);
    }

    public static List<File> getFilesOfDirectory(String dirName) {
        return listFiles(dirName, false);
    }

    private static List<File> listFiles(String dirName, boolean directories) {
        List<File> result = new ArrayList<File>();
        File[] files = new File(dirName).listFiles();
        if (files == null)
            return result;
        for (File file : files)
            if (file.isDirectory() == directories)
                result.add(file);
        Collections.sort(result);
        return result;
    }
}
