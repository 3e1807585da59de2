/*
 * Holds one mutable byte array and converts it between forms. The from... methods set bytes from
 * text, hex, Base64, an HMAC-SHA1 digest, a stream, a bitmap, a file, a content Uri, a raw
 * resource or an asset, and return this. The to... and encode methods read the current bytes, so a
 * from call must succeed before them; until then bytes is null. The static helpers chain one from
 * call and one to call on a fresh instance. I/O failures while reading are printed and leave bytes
 * as it was rather than throwing.
 */
package android.support.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Bytes {
    public byte[] bytes = null;
    public Bytes(byte[] bytes){
        this.bytes=bytes;
    }
    public Bytes(){

    }

    //静态方法
    public static String stringBase64Encode(String value){
        // Encodes the UTF-8 bytes of value; stringBase64Decode reverses this by decoding and
        // reading the bytes back as UTF-8.
        return new Bytes().fromString(value).base64Encode();
    }
    public static String stringBase64Decode(String value){
        return new Bytes().base64Decode(value).toString();
    }

    public static String bitmapBase64Encode(Bitmap bitmap,Bitmap.CompressFormat compressFormat,int quality){
        return new Bytes().fromBitmap(bitmap,compressFormat,quality).base64Encode();
    }
    public static String bitmapBase64Encode(Bitmap bitmap){
        return bitmapBase64Encode(bitmap,Bitmap.CompressFormat.PNG,100);
    }
    public static Bitmap bitmapBase64Decode(String base64){
        return new Bytes().base64Decode(base64).toBitmap();
    }

    public static String fileBase64Encode(File file){
        return new Bytes().fromFile(file).base64Encode();
    }
    public static boolean fileBase64Decode(String base64,File file){
        try {
            return new Bytes().base64Decode(base64).toFile(file);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets bytes to the 20-byte HMAC-SHA1 of encryptText keyed with encryptKey, both taken with
     * the platform default charset. A missing algorithm or a rejected key is rethrown as
     * IllegalArgumentException.
     */
    public Bytes fromHmacSHA1(String encryptText, String encryptKey){
        try{
            // Get an hmac_sha1 key from the raw key bytes
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec signingKey = new SecretKeySpec(encryptKey.getBytes(),mac.getAlgorithm());
            // Initialize the Mac instance with the signing key
            mac.init(signingKey);
            bytes = mac.doFinal(encryptText.getBytes());
            return this;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public Bytes base64Decode(String value){
        bytes = Base64.decode(value,Base64.DEFAULT);
        return this ;
    }
    /**
     * Base64.DEFAULT wraps long output with line breaks; trim removes only the trailing one, so
     * inner breaks stay.
     */
    public String base64Encode(){
        return Base64.encodeToString(bytes,Base64.DEFAULT).trim();
    }
    /**
     * Swaps + and / for - and _ on the DEFAULT encoding, so any padding and inner line breaks
     * remain, unlike base64UrlEncode, which uses NO_WRAP.
     */
    public String base64EncodeURLEncode(){
        return base64Encode().replace("+","-").replace("/","_");
    }
    public Bytes base64UrlDecode(String value){
        bytes = Base64.decode(value,Base64.URL_SAFE | Base64.NO_WRAP);
        return this ;
    }
    public String base64UrlEncode(){
        return Base64.encodeToString(bytes,Base64.URL_SAFE | Base64.NO_WRAP).trim();
    }

    public Bytes fromString(String string){
        bytes = string.getBytes(StandardCharsets.UTF_8);
        return this;
    }
    public String toString(){
        return new String(bytes,StandardCharsets.UTF_8);
    }

    /**
     * Reads two hex digits per byte, high digit first: "0AFF" gives 0x0A, then 0xFF stored as -1.
     * An odd trailing digit is dropped, a string shorter than two characters leaves bytes
     * unchanged, and a non-hex digit throws NumberFormatException.
     */
    public Bytes fromHex(String hexString){
        if(hexString.length()>1) {
            bytes = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                int h = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
                int l = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
                int t = h * 16 + l;
                bytes[i] = (byte) t;
            }
        }
        return this;
    }
    public String toHex(){
        StringBuffer bf = new StringBuffer();
        for(int i=0;i<bytes.length;i++){
            // Adds 256 to negative bytes to get 0..255, so -1 becomes 255 and prints as "FF".
            // Single digits are zero-padded, so 10 gives "0A".
            String hex = Integer.toHexString( (bytes[i]>=0)?bytes[i]:256+bytes[i] );
            if(hex.length()==1){
                hex = "0"+hex;
            }
            bf.append(hex.toUpperCase());
        }
        return bf.toString();
    }

    public Bytes fromUri(Context context, Uri uri){
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            return fromInputStream(is);
        }catch(IOException e){
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Reads in 1024-byte chunks until read returns no data, and only then replaces bytes. An
     * IOException midway therefore discards the partial data and keeps the old value. The stream
     * is left open for the caller to close.
     */
    public Bytes fromInputStream(InputStream is){
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int readBytesLength = is.read(buffer, 0, buffer.length);
                if (readBytesLength > 0) {
                    bos.write(buffer, 0, readBytesLength);
                } else {
                    break;
                }
            }
            bytes=bos.toByteArray();
        }catch(IOException e){
            e.printStackTrace();
        }
        return this;
    }
    public InputStream toInputStream(){
        return new ByteArrayInputStream(bytes);
    }

    /**
     * quality runs from 0 to 100; Android ignores it for lossless PNG.
     */
    public Bytes fromBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bitmap.compress(compressFormat,quality,baos);
        bytes=baos.toByteArray();
        return this;
    }
    public Bytes fromBitmap(Bitmap bitmap){
        return fromBitmap(bitmap,Bitmap.CompressFormat.PNG,100);
    }
    /**
     * BitmapFactory returns null when the bytes do not decode to an image.
     */
    public Bitmap toBitmap(){
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }

    public Bytes fromFile(File file){
        try (FileInputStream is = new FileInputStream(file)) {
            fromInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return this;
    }
    /**
     * Replaces any existing content of file. Returns false, after printing the stack trace, if
     * opening or writing fails.
     */
    public boolean toFile(File file){
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    public Bytes fromResource(Context context, int resource){
        try (InputStream is = context.getResources().openRawResource(resource)) {
            fromInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }
    public Bytes fromAssets(Context context,String file){
        // A failed open is logged, and bytes keeps its previous value.
        try (InputStream is = context.getAssets().open(file)) {
            fromInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

}
