/*
 * Reads a text file line by line into a map of named Properties sections, then answers key lookups
 * against that map. loadFile replaces the shared static map before reading, so each load discards
 * the results of the previous one. parseLine depends on that map already existing and on
 * currentSection carrying over from one line to the next. lookup must follow a loadFile call and
 * returns null when either the section or the key is absent.
 */
package app.config.ini;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class IniLoader {
    public static HashMap<String, Properties> sections;
    /**
     * Holds the section that key lines are added to; it stays null until the first header matches
     * and is not cleared by loadFile.
     */
    public static Properties currentSection;

    // A section header opens a new section; a key/value line goes into the current one.
    public static void parseLine(String line) {
        line = line.trim();
        if (line.matches(StringDecryptor.decryptString(new byte[]{}, 194))) {
            // The section name is derived by replacing the first match of a second pattern; a
            // repeated header name replaces the earlier section in the map.
            String sectionName = line.replaceFirst(StringDecryptor.decryptString(new byte[]{}, 145), StringDecoder.decode(new byte[]{-121, -74}, 163));
            currentSection = new Properties();
            sections.put(sectionName, currentSection);
        }else if(line.matches(StringDecryptor.decryptString(new byte[]{}, 138))&&currentSection!=null){
            int i = line.indexOf('=');
            // The line is split at the first '=', so a value may itself contain '='; a repeated
            // key overwrites its earlier value.
            String name = line.substring(0,i).trim();
            String value = line.substring(i+1).trim();
            currentSection.put(name, value);
        }
    }
    
    
    public static void loadFile(File file) throws IOException {
        sections=new HashMap<String, Properties>();
        FileInputStream inputStream=new FileInputStream(file);
        InputStreamReader streamReader=new InputStreamReader(inputStream);
        BufferedReader reader=new BufferedReader(streamReader);
        while(true) {
            String line=reader.readLine();
            if (line==null) {
                break;
            }
            parseLine(line);
        }
        inputStream.close();
    }
    public static String lookup(String name,String section){
        if (!sections.containsKey(section)) {
            return null;
        }
        if (!sections.get(section).containsKey(name)) {
            return null;
        }
        // String.valueOf turns the stored object into text; values from parseLine are already
        // strings.
        return String.valueOf(sections.get(section).get(name));
    }

}
