/*
 * Shows help-center content as a single bundled mipmap image in a zoomable PhotoView. onCreate
 * sets the layout and then loads the image, so the pdfView id must exist in that layout.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.photoview.PhotoView;

public class HelpCenterPdfViewerActivity extends AppCompatActivity{
  private PhotoView pdfView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_commun_help_center_pdf_viewer);
    pdfView = findViewById(R.id.pdfView);
    pdfView.setImageResource(R.mipmap.ic_commun_help_center_pdf);
  }
}
