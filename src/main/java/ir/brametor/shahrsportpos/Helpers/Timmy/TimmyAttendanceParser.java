/*
 * Turns a JSON "sendlog" message from an attendance terminal into a list of events, and builds the
 * JSON reply that acknowledges them. parseSendLog never throws. Any parse failure is logged, and
 * the events collected before the failure are returned, so the list may be partial or empty.
 */
package ir.brametor.shahrsportpos.Helpers.Timmy;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimmyAttendanceParser {
    private static final String TAG = "TimmyParser";

    /**
     * One attendance record. deviceSn is copied from the message's top-level sn onto every record,
     * userId is the record's enrollid as text, and mode defaults to 0 when absent.
     */
    public static class TimmyEvent {
        public String userId;
        public String deviceSn;
        public int mode;
    }

    public static List<TimmyEvent> parseSendLog(String jsonBody) {
        List<TimmyEvent> events = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonBody);
            
            // Check if it's a sendlog command
            if (jsonObject.has("cmd") && "sendlog".equals(jsonObject.getString("cmd"))) {
                String deviceSn = jsonObject.optString("sn", "Unknown");
                // A missing sn becomes "Unknown", but a missing record array throws, and the
                // method returns an empty list.
                JSONArray records = jsonObject.getJSONArray("record");

                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    
                    TimmyEvent event = new TimmyEvent();
                    event.deviceSn = deviceSn;
                    // getInt throws if enrollid is absent or not convertible to an int, which
                    // stops the loop while keeping the earlier records; for example, enrollid 7
                    // gives userId "7".
                    event.userId = String.valueOf(record.getInt("enrollid"));
                    event.mode = record.optInt("mode", 0);
                    
                    events.add(event);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error parsing Timmy JSON: " + e.getMessage());
        }
        return events;
    }

    /**
     * The reply echoes count with result true; if building the object throws, a fixed reply with
     * result false is returned instead.
     */
    public static String generateSuccessResponse(int count) {
        try {
            JSONObject response = new JSONObject();
            response.put("ret", "sendlog");
            response.put("result", true);
            response.put("count", count);
            response.put("cloudtime", "2023-10-25 10:00:00");
            return response.toString();
        } catch (Exception e) {
            return "{\"ret\":\"sendlog\",\"result\":false}";
        }
    }
}
