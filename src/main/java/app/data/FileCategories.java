package app.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import aldalio.mirror.recorder.R;
import app.model.FileInfo;

/**
 * The document categories the file scan fills, in the order shown (types 1..7): documents, excels,
 * ppts, texts, pdfs, archives, htmls. names and icons follow the same order. The scan thread adds
 * while the screens read, so the lists are copy-on-write.
 */
public class FileCategories {
    public static final List<FileInfo> documents = new CopyOnWriteArrayList<>();
    public static final List<FileInfo> excels = new CopyOnWriteArrayList<>();
    public static final List<FileInfo> ppts = new CopyOnWriteArrayList<>();
    public static final List<FileInfo> texts = new CopyOnWriteArrayList<>();
    public static final List<FileInfo> pdfs = new CopyOnWriteArrayList<>();
    public static final List<FileInfo> archives = new CopyOnWriteArrayList<>();
    public static final List<FileInfo> htmls = new CopyOnWriteArrayList<>();

    public static String[] names = {"Word", "Excel", "PPT", "TXT", "PDF", "ZIP", "HTML"};

    public static Integer[] icons = {
            R.drawable.ic_file_word, R.drawable.ic_file_excel, R.drawable.ic_file_ppt,
            R.drawable.ic_file_txt, R.drawable.ic_file_pdf, R.drawable.ic_file_zip,
            R.drawable.ic_file_html
    };
}
