/*
 * Parses a settings JSON payload into public fields: two counters, two optional range objects, an
 * optional entry list and a list of item details that is also indexed by title. The outer
 * constructor drives everything, building each inner object from a nested JSON object or array as
 * it reads. The inner classes are non-static, so they can only be created through a
 * SettingsResponse instance. Missing integer keys fall back to 0, or to -1 for most bound fields,
 * and parse failures are printed and swallowed, leaving whatever was filled so far.
 */
package app.model.payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

import sdk.core.base.event.uploader.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsResponse {
    public String tag;
    public int total;
    public int pageSize;
    public RangeInfo range;
    public RangeInfo secondRange;
    public EntryList entryList;
    public List<ItemDetail> items;
    public HashMap<String, ItemDetail> itemsByKey;

    public SettingsResponse(JSONObject jsonObject) {
        tag = SettingsResponse.class.getSimpleName();
        // With no JSON the constructor logs and returns early, so every field except tag keeps its
        // default: the ints stay 0 and range, secondRange, entryList, items and itemsByKey stay
        // null.
        if (jsonObject == null) {
            Logger.log(tag,StringDecryptor.decryptString(new byte[]{}, 3));
            return;
        }
        // Any exception thrown below ends parsing at that point; fields set before it keep their
        // values and later ones keep their defaults, so items can stay null if the failure comes
        // before it is created.
        try {
            // optInt yields 0 when the key is missing or not numeric, so an absent total reads as
            // 0.
            total = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{50, 114, 98, 102, 118, 78, 101, 73, 53, 89, 84, 56, 10}, 185));
            pageSize = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 151));
            // Read but not stored
            jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 253));
            jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 193));
            // range is built only when this lookup finds a nested object; otherwise it stays null,
            // so callers of getRange must handle null.
            if (jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 212)) != null) {
                range = new RangeInfo(
                        jsonObject.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 136)));
            }

            if (jsonObject.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 165)) != null) {
                secondRange = new RangeInfo(
                        jsonObject.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 241)));
            }
            if (jsonObject.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 196)) != null) {
                entryList = new EntryList(jsonObject.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 28)));
            }
            JSONArray voArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 156));
            items = new ArrayList<>();
            itemsByKey = new HashMap<>();
            if (voArray != null && voArray.length() > 0) {
                for (int i = 0; i < voArray.length(); i++) {
                    // getJSONObject throws if an element is not an object; the outer catch then
                    // ends the loop, keeping the items parsed before it.
                    JSONObject obj = voArray.getJSONObject(i);
                    ItemDetail ts = new ItemDetail(obj);
                    // Items are keyed by title, so a later item with the same title replaces the
                    // earlier one in the map while items keeps both; an item with no title is
                    // stored under the empty string that optString returns.
                    itemsByKey.put(ItemDetail.keyOf(ts), ts);
                    items.add(ts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The getters return the raw fields, which stay at 0 or null when parsing was skipped or
     * stopped early.
     */
    public int getTotal() {
        return total;
    }

    public EntryList getEntryList() {
        return entryList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public RangeInfo getRange() {
        return range;
    }

    public RangeInfo getSecondRange() {
        return secondRange;
    }

    public class ItemDetail {
        public String title;
        public int code;

        public int minLevel;
        public int maxLevel;
        public int minScore;
        public int maxScore;
        public int minAge;
        public int maxAge;
        public int minWeight;
        public int maxWeight;
        public int minHeight;
        public int weight;
        public int height_;

        /**
         * The bound fields default to -1 when absent, so a missing bound reads as -1 rather than
         * 0; title defaults to an empty string, and code, weight and height_ default to 0.
         */
        public ItemDetail(JSONObject jsonObject) {
            title = jsonObject.optString(StringDecoder.decode(new byte[]{}, 30));
            code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 42));
            minLevel = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 95), -1);
            maxLevel = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 140), -1);
            minScore = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 161), -1);
            maxScore = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 38), -1);
            minAge = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 145), -1);
            maxAge = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 238), -1);
            minWeight = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 250), -1);
            maxWeight = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 153), -1);
            minHeight = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 118), -1);
            weight = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 47));
            height_ = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 171));
        }

        /**
         * Returns the title that serves as the itemsByKey key; a null argument would throw.
         */
        public static String keyOf(ItemDetail ts) {
            return ts.title;
        }
    }

    public class EntryList {
        public List<TaggedItem> entries = new ArrayList<>();
        public HashMap<String, TaggedItem> entriesByName = new HashMap<>();

        /**
         * Each entry goes into the list and into entriesByName under its label, where a duplicate
         * label overwrites the earlier entry; a non-object element ends the loop, keeping the
         * entries read before it.
         */
        public EntryList(JSONArray arr) {
            try {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    TaggedItem tsd = new TaggedItem(obj);
                    entries.add(tsd);
                    entriesByName.put(tsd.label, tsd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class TaggedItem {
        public String label;
        public ItemDetail item;

        /**
         * The same JSON object supplies both the label and the ItemDetail, so item fields are read
         * from the entry itself rather than from a sub-object.
         */
        public TaggedItem(JSONObject jsonObject) {
            label = jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 0));
            item = new ItemDetail(jsonObject);
        }
    }

    public class RangeInfo {
        public int start;
        public int minValue;
        public int maxValue;
        public int lowOffset;
        public int highOffset;
        public int step;
        public int limit;

        /**
         * start, step and limit default to 0 when absent, while minValue, maxValue and the two
         * offsets default to -1.
         */
        public RangeInfo(JSONObject jsonObject) {
            start = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 154));
            minValue = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 188), -1);
            maxValue = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 188), -1);
            lowOffset = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 19), -1);
            highOffset = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 53), -1);
            step = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 40));
            limit = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 190));
        }
    }
}
