// Stand-in for the ID card held to the stand-in card readers (sunrise/bluetooth, com/lanke, com/sdses and the ST reader's link com.ralvivan.readcard.control.CommonControl): the card is the one the JSON file <filesDir>/stubs/idcard.json (or the file named by the system property stub.idcard.file) describes: name, gender, nation, birthday, address, issue, validStart, validEnd, id, photo (the path of a picture file: the chip photo).
package standin.idcard;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class CardFile {
    private CardFile() {
    }

    /** The card file: the one stub.idcard.file names, else <filesDir>/stubs/idcard.json; null without either. */
    public static File file(Context context) {
        String named = System.getProperty("stub.idcard.file");
        return named != null ? new File(named) : context == null ? null : new File(new File(context.getFilesDir(), "stubs"), "idcard.json");
    }

    /** The card as the file describes it; null when there is no file or it is not JSON. */
    public static JSONObject read(Context context) {
        File file = file(context);
        if (file == null || !file.isFile()) return null;
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** The card's validity, "start-end" (the end alone without a start). */
    public static String validity(JSONObject card) {
        String start = card.optString("validStart");
        String end = card.optString("validEnd");
        return start.isEmpty() ? end : start + "-" + end;
    }

    /**
     * The card in the fields the ST and Sunrise readers answer (identification_number, national, issued,
     * validity_period ...), with chip_photo when the card has a photo, written to photoDir as those readers
     * decode it (see chipPhoto); null when there is no card or it has no number.
     */
    public static JSONObject readerCard(Context context, String photoDir) {
        JSONObject o = read(context);
        if (o == null || o.optString("id").isEmpty()) return null;
        try {
            JSONObject card = new JSONObject().put("name", o.optString("name")).put("gender", o.optString("gender"))
                    .put("national", o.optString("nation")).put("birthday", o.optString("birthday"))
                    .put("address", o.optString("address")).put("issued", o.optString("issue"))
                    .put("validity_period", validity(o)).put("identification_number", o.optString("id"));
            String photo = chipPhoto(o, photoDir);
            return photo.isEmpty() ? card : card.put("chip_photo", photo);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The card's photo as the readers hand it on: the picture its photo names written to dir/chip_photo.jpg (the
     * folder the app gives the reader SDK); that file's path, "" when the card has no readable photo.
     */
    private static String chipPhoto(JSONObject card, String dir) {
        File photo = new File(card.optString("photo"));
        if (dir == null || card.optString("photo").isEmpty() || !photo.isFile()) return "";
        File out = new File(dir, "chip_photo.jpg");
        try {
            Files.createDirectories(out.getParentFile().toPath());
            Files.copy(photo.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
