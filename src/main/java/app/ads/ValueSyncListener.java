package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class ValueSyncListener implements ValueEventListener {
    private static final String[] strings;
    private final Activity activity;

    ValueSyncListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        int depth = AdConfig.depth;
        System.out.println(strings[1]);
        Object encodedValue = dataSnapshot.getValue();
        if (depth == 0) {
            if (!dataSnapshot.exists()) {
                if (ListenerHolder.getListener() != null) {
                    if (!ListenerHolder.active) return;
                    ListenerHolder.getListener().onFinish(0, EncodedStrings.decrypt(EncodedStrings.KEY_MISSING));
                    ListenerHolder.active = false;
                }

                return;
            }

            HashMap values = (HashMap) encodedValue;
            encodedValue = values.get(EncodedStrings.decrypt(EncodedStrings.KEY_VALUE));
        }

        String encodedString = encodedValue == null ? "" : String.valueOf(encodedValue);
        String jsonString = encodedString;
        if (depth == 0) {
            if (TextUtils.isEmpty(encodedString)) {
                if (ListenerHolder.getListener() != null) {
                    if (!ListenerHolder.active) return;
                    ListenerHolder.getListener().onFinish(0, EncodedStrings.decrypt(EncodedStrings.KEY_ERROR));
                    ListenerHolder.active = false;
                }

                return;
            }

            jsonString = new String(Base64.decode(encodedString.getBytes(), Base64.CRLF));
        }

        System.out.println(strings[4]);
        SharedPreferences preferences = this.activity.getSharedPreferences(strings[3], Context.MODE_PRIVATE);
        preferences.edit().putString(strings[0], encodedString).commit();

        try {
            ConfigParser.parse(jsonString);
        } catch (Exception parseError) {
            parseError.printStackTrace();
        }

        if (ListenerHolder.getListener() != null && depth == 0) {
            if (!ListenerHolder.active) return;
            ListenerHolder.getListener().onFinish(1, strings[2]);
            ListenerHolder.active = false;
        }

    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
        if (ListenerHolder.getListener() != null) {
            if (!ListenerHolder.active) return;
            ListenerHolder.getListener().onFinish(0, strings[5]);
            ListenerHolder.active = false;
        }
    }

    // Decodes the obfuscated string table: length-prefixed chunks XOR-ed with a 7-byte key.
    static {
        String[] decoded = new String[6];
        int index = 0;
        String data = "H=/.l\017J6\042.bbo[</-bs*M\015J6\042.bboZ \042+na\015H)<\027ja<v)>-mv\015J6\042.bboZ-#:na";
        int dataLength = "H=/.l\017J6\042.bbo[</-bs*M\015J6\042.bboZ \042+na\015H)<\027ja<v)>-mv\015J6\042.bboZ-#:na".length();
        char chunkLength = '\u0005';
        int position = -1;
        boolean secondPart = false;
        while (true) {
            int start = position + 1;
            char[] chars = data.substring(start, start + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 72;
                        break;
                    case 4:
                        key = 11;
                        break;
                    case 5:
                        key = 5;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            decoded[index++] = new String(chars).intern();
            position = start + chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "J8\042+ni*M";
            dataLength = "J8\042+ni*M".length();
            chunkLength = '\b';
            position = -1;
            secondPart = true;
        }
        strings = decoded;
    }
}
