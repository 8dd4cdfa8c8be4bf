/*
 * Converts between images and PDF pages, merges PDF files and extracts text, all through static
 * Apache PDFBox helpers. imageToPdf creates an empty document and passes it to appendImageToPdf,
 * which adds one page sized to the image. The two shorter getText overloads both delegate to the
 * three-argument version. Page numbering differs: pdfToImage takes a zero-based page index, while
 * getText takes a one-based, inclusive page range.
 */
package de.bramezo.pdf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

public class PdfTools
{
	public static final PDDocument imageToPdf(BufferedImage image) throws IOException
	{
		// The caller owns the returned document and must close it.
		PDDocument doc = new PDDocument();
		appendImageToPdf(image, doc);
		return doc;
	}

	public static final PDDocument appendImageToPdf(BufferedImage image, PDDocument doc) throws IOException
	{
		float width = image.getWidth();
		float height = image.getHeight();
		// The page uses one point per pixel, so a 200x100 image gives a 200x100 point page, and
		// the image is drawn at the origin without scaling.
		PDPage page = new PDPage(new PDRectangle(width, height));
		doc.addPage(page);
		PDImageXObject pimg = LosslessFactory.createFromImage(doc, image);
		PDPageContentStream contentStream = new PDPageContentStream(doc, page);
		contentStream.drawImage(pimg, 0, 0);
		// Closing the stream writes the drawing commands into the page.
		contentStream.close();
		return doc;
	}
	
	public static final BufferedImage pdfToImage(PDDocument doc, int page) throws IOException
	{
        PDFRenderer renderer = new PDFRenderer(doc);
        // At 300 DPI, a 612x792 point Letter page renders to 2550x3300 pixels.
        return renderer.renderImageWithDPI(page, 300, ImageType.RGB);
	}

	public static final void concatPdfs(File dest, List<File> pdfs) throws IOException
	{
		PDFMergerUtility merger = new PDFMergerUtility();
		merger.setDestinationFileName(dest.getAbsolutePath());
		for(int i=0;i<pdfs.size();i++)
		{
			merger.addSource(pdfs.get(i));
		}
		// Sources are merged in list order; data beyond the main-memory limit is buffered in
		// temporary files.
		merger.mergeDocuments(MemoryUsageSetting.setupMixed(50000000)); //50MB RAM setting
	}

	public static String getText(File file, int startPage, int endPage) throws IOException
	{
		// The loaded document is closed once the text has been returned.
		try (PDDocument doc = PDDocument.load(file))
		{
			return getText(doc, startPage, endPage);
		}
	}
	
	public static String getText(PDDocument doc) throws IOException
	{
		return getText(doc, 1, doc.getNumberOfPages());
	}
	
	/**
	 * Gets text from the PDDocument
	 * @param	doc		The document to use
	 * @param	startPage	the beginning page to extract text
	 * @param	endPage		the end page to extract text
	 * @return	The text or an empty string
	 *
	 * @exception IOException	if something went wrong when parsing the
	 * 		content stream
	 */
	public static String getText(PDDocument doc,
	                                   int startPage, int endPage) throws IOException
	{
		PDFTextStripper pdfStripper = new PDFTextStripper();
		pdfStripper.setStartPage(startPage);
		pdfStripper.setEndPage(endPage);
		return pdfStripper.getText(doc);
	}
	
}
