/*
 * Wraps the plain "secure_prefs" file. The constructor loads or creates the AES key. getString and
 * the editor's putString hash the caller's name to find the entry, then decrypt or encrypt its
 * value, and the editor's commit or apply writes through to the file. Other typed getters and
 * putters, getAll, listener registration and clear throw UnsupportedOperationException.
 */
package com.synedex.yhr.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose entries are kept encrypted in a plain preferences file: each key is
 * stored as its SHA-256 hash and each value as text, AES/CBC encrypted with a fresh IV under a
 * random key made once per install and kept in that file. Only strings are offered.
 */
public class SecurePreferences implements SharedPreferences {
    /**
     * The key entry's name is stored unhashed. Hashed names are 44 characters (32 digest bytes in
     * Base64), so none can equal this 10-character name.
     */
    private static final String KEY_NAME = "secure_key";
    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    public SecurePreferences(Context context) {
        prefs = context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
        String k = prefs.getString(KEY_NAME, null);
        // On first run, 16 random bytes become an AES-128 key.
        if (k == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            k = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit writes synchronously, so the key is on disk before any value is encrypted
            // with it. If this entry is lost, a new key is made and values written earlier can no
            // longer be decrypted.
            prefs.edit().putString(KEY_NAME, k).commit();
        }
        key = new SecretKeySpec(Base64.decode(k, Base64.NO_WRAP), "AES");
    }

    private static String hash(String name) {
        try {
            // The same name always gives the same digest, so reads, writes and removes all reach
            // the same entry.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            // A new IV is drawn for each write, so equal values are stored as different text.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The stored layout is the IV followed by the ciphertext. For example, a 5-byte value
            // pads to one 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] all = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are the IV, and only the bytes after them are decrypted.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Bad Base64 or a failed decryption throws here instead of letting the caller fall
            // back to a default.
            throw new IllegalStateException("unreadable preference", e);
        }
    }

    @Override
    public String getString(String name, String defValue) {
        String stored = prefs.getString(hash(name), null);
        // defValue is returned only when no entry exists. An entry that exists but cannot be read
        // throws.
        return stored == null ? defValue : decrypt(stored);
    }

    @Override
    public int getInt(String name, int defValue) {
        // Only strings are stored, so the typed getters throw instead of returning defValue.
        throw new UnsupportedOperationException();
    }

    @Override
    public long getLong(String name, long defValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFloat(String name, float defValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(String name) {
        // The lookup uses the hashed name, matching the name putString wrote under.
        return prefs.contains(hash(name));
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, ?> getAll() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Editor edit() {
        // Each call wraps a fresh editor of the plain file. Nothing is written until commit or
        // apply is called on it.
        return new SecureEditor(prefs.edit());
    }

    /** Writes each value as encrypted text under the hashed key. */
    private class SecureEditor implements Editor {
        private final Editor editor;

        SecureEditor(Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String name, String value) {
            // A null value removes the entry, as putString(name, null) does on ordinary
            // SharedPreferences.
            if (value == null) {
                editor.remove(hash(name));
            } else {
                editor.putString(hash(name), encrypt(value));
            }
            // Returns this wrapper rather than the inner editor, so chained puts are encrypted
            // too.
            return this;
        }

        @Override
        public Editor putInt(String name, int value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Editor putLong(String name, long value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Editor putFloat(String name, float value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Editor remove(String name) {
            editor.remove(hash(name));
            return this;
        }

        @Override
        public Editor clear() {
            // Throws rather than clearing the file.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
