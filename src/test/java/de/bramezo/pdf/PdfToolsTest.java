/*
 * JUnit 4 tests for PdfTools. Helpers build a half-red image and text-only PDFs in a temporary
 * folder. The tests check image-sized pages, 300 dpi rendering, merge order and text extraction.
 * Extracted text is whitespace-normalised before comparing.
 */
package de.bramezo.pdf;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfToolsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only the top-left quarter is red, so one sampled pixel per region tells whether a render is
	 * upright.
	 */
	private static BufferedImage image(int width, int height)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.RED);
		g.fillRect(0, 0, width / 2, height / 2);
		g.dispose();
		return image;
	}

	/**
	 * Writes one page per argument, each showing its string in 12-point Helvetica; the file lives
	 * in the rule's folder and goes away after the test.
	 */
	private File textPdf(String... pages) throws Exception
	{
		File file = tmp.newFile();
		try (PDDocument doc = new PDDocument())
		{
			for (String text : pages)
			{
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(doc, page))
				{
					content.beginText();
					content.setFont(PDType1Font.HELVETICA, 12);
					content.newLineAtOffset(72, 700);
					content.showText(text);
					content.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}

	/**
	 * Folds the line breaks between pages and any other whitespace runs into single spaces.
	 */
	private static String words(String text)
	{
		return text.trim().replaceAll("\\s+", " ");
	}

	@Test
	public void imagesBecomePagesOfTheirSize() throws Exception
	{
		try (PDDocument doc = PdfTools.imageToPdf(image(60, 80)))
		{
			PdfTools.appendImageToPdf(image(30, 40), doc);
			assertEquals(2, doc.getNumberOfPages());
			assertEquals(60, doc.getPage(0).getMediaBox().getWidth(), 0);
			assertEquals(80, doc.getPage(0).getMediaBox().getHeight(), 0);
			assertEquals(30, doc.getPage(1).getMediaBox().getWidth(), 0);
			assertEquals(40, doc.getPage(1).getMediaBox().getHeight(), 0);
		}
	}

	@Test
	public void rendersPageAt300DpiUpright() throws Exception
	{
		try (PDDocument doc = PdfTools.imageToPdf(image(72, 36)))
		{
			BufferedImage page = PdfTools.pdfToImage(doc, 0);
			// A 72x36-point page at 300 dpi gives 300x150 pixels; (10,10) falls in the red quarter
			// and (290,140) in the white area.
			assertEquals(300, page.getWidth());
			assertEquals(150, page.getHeight());
			assertEquals(Color.RED.getRGB(), page.getRGB(10, 10));
			assertEquals(Color.WHITE.getRGB(), page.getRGB(290, 140));
		}
	}

	@Test
	public void mergesPagesInListOrder() throws Exception
	{
		File dest = new File(tmp.getRoot(), "merged.pdf");
		// The file containing "second" is passed first, so it must land on page 1.
		PdfTools.concatPdfs(dest, Arrays.asList(textPdf("second"), textPdf("first")));
		assertEquals("second", words(PdfTools.getText(dest, 1, 1)));
		assertEquals("first", words(PdfTools.getText(dest, 2, 2)));
	}

	@Test
	public void extractsWholeDocumentAndPageRange() throws Exception
	{
		File file = textPdf("alpha", "beta", "gamma");
		try (PDDocument doc = PDDocument.load(file))
		{
			assertEquals("alpha beta gamma", words(PdfTools.getText(doc)));
		}
		// Page bounds are 1-based and inclusive: 2 to 3 yields the second and third pages.
		assertEquals("beta gamma", words(PdfTools.getText(file, 2, 3)));
	}
}
