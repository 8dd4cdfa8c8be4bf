/*
 * Converts an image to a temporary one-page PDF, merges it ahead of the PDFs given from the fourth
 * argument on, then prints the merged text and writes page one as PNG.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;

import de.bramezo.pdf.PdfTools;

// Usage: Example <image> <output.pdf> <page1.png> <input.pdf>...
public class Example
{
	public static void main(String[] args) throws Exception
	{
		File imagePdf = File.createTempFile("image", ".pdf");
		imagePdf.deleteOnExit();
		try (PDDocument doc = PdfTools.imageToPdf(ImageIO.read(new File(args[0]))))
		{
			doc.save(imagePdf);
		}
		List<File> pdfs = new ArrayList<>();
		pdfs.add(imagePdf);
		// Arguments 0 to 2 are already used, so with exactly three arguments the output holds only
		// the image page.
		for (int i = 3; i < args.length; i++)
		{
			pdfs.add(new File(args[i]));
		}
		File output = new File(args[1]);
		PdfTools.concatPdfs(output, pdfs);
		try (PDDocument doc = PDDocument.load(output))
		{
			System.out.println(PdfTools.getText(doc));
			ImageIO.write(PdfTools.pdfToImage(doc, 0), "png", new File(args[2]));
		}
	}
}
