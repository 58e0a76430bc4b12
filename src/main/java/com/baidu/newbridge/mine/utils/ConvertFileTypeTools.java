/*
 * Produces a sibling file next to a CSV input: convertCsvToXls writes every CSV row into one sheet
 * of a new .xls workbook, and convertToTxt copies the bytes unchanged to a .txt path. Both derive
 * the output name by cutting the input path at its last dot and return the new path, or an empty
 * string on empty input or a caught exception.
 */
package com.baidu.newbridge.mine.utils;

import com.baidubce.util.StringUtils;
import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ConvertFileTypeTools {

    /**
     * csv 转成 xls
     */
    public static String convertCsvToXls(String inPath) {
        if (StringUtils.isEmpty(inPath)) {
            return "";
        }
        try {
            // Cuts at the last dot only, e.g. /data/report.v2.csv gives /data/report.v2 and the
            // output /data/report.v2.xls.
            String workBookName = inPath.substring(0, inPath.lastIndexOf("."));
            File outputWorkbook = new File(workBookName + ".xls");

            WritableWorkbook workbook = Workbook.createWorkbook(outputWorkbook);
            WritableSheet sheet = workbook.createSheet(
                    "Sheet 1", 0);
            CSVReader reader = new CSVReader(new FileReader(inPath));
            String[] nextLine;
            int i = 0;
            while ((nextLine = reader.readNext()) != null) {
                for (int j = 0; j < nextLine.length; j++) {
                    // Label takes column then row, so field j of CSV line i lands in column j, row
                    // i; rows of different lengths simply fill different numbers of cells.
                    Label label = new Label(j, i, nextLine[j]);
                    sheet.addCell(label);
                }
                i++;
            }

            // Cells are only persisted by write(); close() follows to release the workbook and its
            // file.
            workbook.write();
            workbook.close();
            return workBookName + ".xls";
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * csv 保存成 txt
     */
    public static String convertToTxt(String inPath) {
        if (StringUtils.isEmpty(inPath)) {
            return "";
        }
        String workBookName = inPath.substring(0, inPath.lastIndexOf("."));
        String outPath = workBookName + ".txt";
        try {
            InputStream is = new FileInputStream(new File(inPath));
            OutputStream os = new FileOutputStream(new File(outPath));
            byte[] buff = new byte[1024];
            int len = -1;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // first len bytes of the buffer, so a short final read copies no stale bytes.
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            is.close();
            os.close();
            return outPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
