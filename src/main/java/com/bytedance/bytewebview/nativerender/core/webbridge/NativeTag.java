/*
 * Parses one component description sent by the page into typed fields. The constructor requires
 * "id" and "type" and takes an optional "data" object. When data is present, parseFields reads
 * zIndex, borderRadius, backgroundColor and dataExtra from it. Without data, these stay at 0, four
 * zero radii, 0 and null. Radii are multiplied by the application's display density, and colours
 * are accepted only in the rgb(r, g, b) form.
 */
package com.bytedance.bytewebview.nativerender.core.webbridge;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.bytewebview.nativerender.JsonUtils2;
import com.bytedance.bytewebview.nativerender.NativeRenderManger;
import com.bytedance.bytewebview.nativerender.WebXLogger;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应前端发送的原生组件
 */
public class NativeTag {
    public static final String TAG = "WebX_NativeTag";

    public int id;
    public String type;
    public JSONObject data;
    public float[] borderRadius = {0, 0, 0, 0};
    public int backgroundColor = 0;
    public int zIndex = 0;
    public String extraData = null;

    public NativeTag(JSONObject obj) throws JSONException {
        // getInt and getString throw JSONException when the key is missing or cannot be converted,
        // which aborts construction. optJSONObject leaves data null instead.
        id = obj.getInt("id");
        type = obj.getString("type");
        data = obj.optJSONObject("data");
        parseFields();
    }

    /**
     * Hand-written state machine for rgb(R, G, B). State 0 is before '(', states 1 to 3 collect
     * the red, green and blue digits, and state 4 is after ')'. The letters r, g and b are allowed
     * only in state 0, and spaces are allowed anywhere. Any other character, or a delimiter out of
     * place, fails. For example, "rgb(255, 0, 16)" gives Color.rgb(255, 0, 16), while
     * "rgba(1,2,3,0.5)" fails at 'a'.
     */
    public static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return 0;
        }
        String whiteSpaceTrimmed = colorString.trim();
        final int length = whiteSpaceTrimmed.length();

        StringBuilder redString = new StringBuilder();
        StringBuilder greenString = new StringBuilder();
        StringBuilder blueString = new StringBuilder();

        int state = 0;
        boolean isParseSuccess = true;
        for (int i = 0; i < length && isParseSuccess; ++i) {
            final char currentChar = whiteSpaceTrimmed.charAt(i);
            switch (currentChar) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9': {
                    // Digits before '(' or after ')' fail the parse.
                    if (state == 1) {
                        redString.append(currentChar);
                    } else if (state == 2) {
                        greenString.append(currentChar);
                    } else if (state == 3) {
                        blueString.append(currentChar);
                    } else {
                        isParseSuccess = false;
                    }
                    break;
                }
                case '(': {
                    if (state == 0) {
                        state = 1;
                    } else {
                        isParseSuccess = false;
                    }
                    break;
                }
                case ',': {
                    // The first comma moves from red to green and the second from green to blue. A
                    // third comma fails the parse.
                    if (state == 1) {
                        state = 2;
                    } else if (state == 2) {
                        state = 3;
                    } else {
                        isParseSuccess = false;
                    }
                    break;
                }
                case ')': {
                    if (state == 3) {
                        state = 4;
                    } else {
                        isParseSuccess = false;
                    }
                    break;
                }
                case 'r':
                case 'g':
                case 'b': {
                    if (state != 0) {
                        isParseSuccess = false;
                    }
                    break;
                }
                case ' ': {
                    break;
                }
                default:
                    isParseSuccess = false;
            }
        }

        // The -1 starting values make the range check fail whenever parsing threw. An empty
        // channel such as "rgb(,1,2)", or a number too large for int, throws
        // NumberFormatException. A value such as 300 passes parsing but fails the range check.
        int red = -1;
        int green = -1;
        int blue = -1;
        if (isParseSuccess) {
            String redStr = redString.toString();
            String greenStr = greenString.toString();
            String blueStr = blueString.toString();

            try {
                red = Integer.parseInt(redStr);
                green = Integer.parseInt(greenStr);
                blue = Integer.parseInt(blueStr);
            } catch (NumberFormatException e) {
                WebXLogger.logError(TAG, e);
            }

            if (red >= 0 && red <= 255 && green >= 0 && green <= 255 && blue >= 0 && blue <= 255) {
                return Color.rgb(red, green, blue);
            }
        }

        // Every failure returns 0, which as an ARGB int is fully transparent. A parsed rgb(0,0,0),
        // by contrast, gives opaque black.
        return 0;
    }

    /**
     * Any non-numeric input, including the "auto" default from parseFields, sets zIndex to 0.
     */
    private void parseZIndex(String zIndex) {
        try {
            this.zIndex = Integer.parseInt(zIndex);
        } catch (Throwable e) {
            this.zIndex = 0;
        }
    }


    /**
     * Splits on whitespace and keeps only each token's leading decimal digits, so "8px" gives 8
     * and "px" gives 0. Tokens after the fourth are ignored. Two or three tokens leave the
     * remaining entries at 0; for example, "4px 8px" gives {4, 8, 0, 0}. Leading whitespace yields
     * an empty first token, which becomes 0.
     */
    private float[] parseBorderRadius(String radiusString) {
        float[] radii = new float[]{0, 0, 0, 0};
        if (TextUtils.isEmpty(radiusString)) {
            return radii;
        }
        String[] radiusLength = radiusString.split("\\s+");
        int index = 0;
        for (String length : radiusLength) {
            if (index >= radii.length) {
                break;
            }
            int curRadius = 0;
            final int len = length.length();
            for (int i = 0; i < len; ++i) {
                int num = length.charAt(i) - '0';
                if (num < 0 || num > 9) {
                    break;
                }
                curRadius = curRadius * 10 + num;
            }
            radii[index++] = curRadius;
        }

        // 假如只有一个数。那么所有position都是同一个
        if (index == 1) {
            Arrays.fill(radii, radii[0]);
        }

        return radii;
    }

    private void parseFields() {
        if (data == null) {
            return;
        }

        // A missing zIndex defaults to "auto", which parseZIndex turns into 0.
        String zIndexString = data.optString("zIndex", "auto");
        parseZIndex(zIndexString);

        // optString returns an empty string when the key is missing, which yields four zero radii.
        String radiusString = data.optString("borderRadius");
        float[] radii = parseBorderRadius(radiusString);

        // The radii are scaled before they are stored. For example, at density 2.0 a single "6px"
        // becomes 12 on every corner.
        float density = NativeRenderManger.getInstance().getApplication().getResources().getDisplayMetrics().density;
        for (int i = 0; i < radii.length; ++i) {
            radii[i] *= density;
        }

        // A missing key gives an empty string, which parseColor maps to 0.
        String colorString = data.optString("backgroundColor");

        extraData = JsonUtils2.getString(data, "dataExtra", null);

        backgroundColor = parseColor(colorString);

        borderRadius = radii;
    }

    public int getId() {
        return id;
    }


    public float[] getBorderRadius() {
        // Returns a copy, so callers cannot change this tag's radii through the result.
        float[] radii = new float[borderRadius.length];
        System.arraycopy(borderRadius, 0, radii, 0, borderRadius.length);
        return radii;
    }

    public String getType() {
        return type;
    }

    public int getZIndex() {
        return zIndex;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id:").append(id).append(",");
        builder.append("type:").append(type).append(",");
        builder.append("data:").append(data);
        return builder.toString();
    }

    public JSONObject getData() {
        return data;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
