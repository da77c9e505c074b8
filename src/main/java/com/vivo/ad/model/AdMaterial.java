/*
 * Holds one ad material record built from a JSON object: the constructor reads an identifier,
 * title, summary and dimensions as strings, plus two string lists of image and file URLs, each
 * under a key produced at run time by a decoder call. The getters and setters expose and replace
 * these values directly, and toString renders the scalar fields on one line.
 */
package com.vivo.ad.model;

import lib.text.codec.strings.decode.StringDecoder;
import lib.text.codec.strings.decode.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdMaterial implements Serializable {
    private String dimensions;
    /**
     * The constructor replaces these empty lists with whatever getStringArray returns, so callers
     * see that result rather than the initial list.
     */
    private List<String> fileUrls = new ArrayList();
    private List<String> imageUrls = new ArrayList();
    private String summary;
    private String title;
    private String uuid;

    public AdMaterial(JSONObject jsonObject) {
        // Each JSON key is produced by a decoder call rather than written as a literal, so the key
        // names appear only at run time.
        this.uuid = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 0), jsonObject);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 78), jsonObject);
        this.summary = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 160), jsonObject);
        this.dimensions = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 136), jsonObject);
        this.imageUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[0], 128), jsonObject);
        this.fileUrls = JsonParserUtil.getStringArray(ByteStringDecoder.decode(new byte[0], 245), jsonObject);
    }

    public String getDimensions() {
        return this.dimensions;
    }

    public List<String> getFileUrls() {
        return this.fileUrls;
    }

    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // The label text between values also comes from decoder calls; each string field is
        // followed by a literal quote, the last one by a quote and closing brace, and the two URL
        // lists are not printed.
        StringBuilder builder = new StringBuilder(ByteStringDecoder.decode(new byte[0], 178));
        builder.append(this.uuid);
        builder.append("'");
        builder.append(ByteStringDecoder.decode(new byte[0], 235));
        builder.append(this.title);
        builder.append("'");
        builder.append(StringDecoder.decode(new byte[0], 237));
        builder.append(this.summary);
        builder.append("'");
        builder.append(ByteStringDecoder.decode(new byte[0], 157));
        builder.append(this.dimensions);
        builder.append("'}");
        return builder.toString();
    }
}
