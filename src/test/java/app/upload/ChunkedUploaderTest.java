/*
 * Uploads a 2.5 MiB temp file of seeded random bytes through FileUploader to the local server,
 * then downloads it from the returned URL and compares it byte for byte. The callback puts the
 * result in a one-element array and adds each progress value to a list. The test pumps the main
 * looper until the result arrives or 20 seconds pass. The file path is passed in as the identifier
 * and must come back as file_identifier.
 */
package app.upload;

import android.os.Looper;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A file over 1 MiB goes up in 1 MiB pieces; the server keeps the whole file under one id. */
@RunWith(RobolectricTestRunner.class)
public class ChunkedUploaderTest {

    @Test
    public void fileGoesUpInPiecesAndComesBackWhole() throws Exception {
        Launcher.startServer();
        // 2.5 × 1048576 = 2621440 bytes, which is three 1 MiB pieces: two full ones and a last one
        // of 524288 bytes.
        byte[] bytes = new byte[(int) (2.5 * 1048576)];
        // A fixed seed gives the same content on every run.
        new Random(7).nextBytes(bytes);
        File file = File.createTempFile("chunk", ".mp4");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(bytes);
        }
        final FileEntity[] result = new FileEntity[1];
        final List<Long> progress = new ArrayList<>();
        FileUploader.upload(RuntimeEnvironment.getApplication(), "video", file.getPath(), file.getPath(), false,
                new FileUploader.UploadCallback() {
                    @Override
                    public void onProgress(long total, long current, boolean done, String path) {
                        progress.add(current);
                    }

                    @Override
                    public void onFailure() {
                        throw new AssertionError("upload failed");
                    }

                    @Override
                    public void onSuccess(FileEntity fileEntity) {
                        result[0] = fileEntity;
                    }
                }, 1);
        // Idles the main looper every 50 ms so callbacks posted there run; after 20 s it stops,
        // and the assertNotNull below fails.
        long deadline = System.currentTimeMillis() + 20_000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(result[0]);
        assertEquals(file.getPath(), result[0].getFile_identifier());
        byte[] stored;
        // The download is read whole and has to equal the uploaded bytes exactly, which shows the
        // pieces were joined in order.
        try (InputStream in = new URL(result[0].getUrl()).openStream()) {
            stored = in.readAllBytes();
        }
        assertArrayEquals(bytes, stored);
    }
}
