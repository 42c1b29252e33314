import java.util.ArrayList;

import pt.ul.fc.di.nlx.common.comparator.output.AgreementStatistic;
import pt.ul.fc.di.nlx.common.comparator.output.Header;
import pt.ul.fc.di.nlx.common.comparator.output.ReportGenerator;
import pt.ul.fc.di.nlx.common.comparator.output.SuitePair;
import pt.ul.fc.di.nlx.common.conversor.io.content.SentenceProperties;
import pt.ul.fc.di.nlx.common.conversor.io.file.SentenceFile;
import pt.ul.fc.di.nlx.common.conversor.tree.ManageTrees;

/**
 * Example of the library: reads example/sentence.gz, prints its suite, file name, sentence and
 * fusion tree, then writes a sentence-level agreement report to target/example-report.xls.
 */
public class Example {

	public static void main(String[] args) {
		SentenceFile file = new SentenceFile("example/sentence.gz");
		if (!file.readFile()) {
			System.err.println("Could not read example/sentence.gz");
			System.exit(1);
		}
		SentenceProperties props = new SentenceProperties(file.getHeader());
		System.out.println("Suite: " + props.getTestSuite());
		System.out.println("File: " + props.getFileName());
		System.out.println("Sentence: " + props.getCompleteSentence());

		ManageTrees trees = new ManageTrees();
		trees.createFusionTree(file.getCompleteTree(), file.getIncompleteTree());
		System.out.println("Fusion tree:" + trees.getFusionTree());

		// 10 sentences, 9 parsed, 1 lost; 5 accepted by both, 1 only by each annotator, 1
		// rejected by both; the kappa and agreement sums over the sentences.
		AgreementStatistic as = new AgreementStatistic(10, 9, 8, 1, 1, 5, 6, 1, 1, 1, 0, 0,
				4.0, 4.5, 2.5, 4.5, 5.0, 24, 30, null);
		Header header = new Header("sentences", "compAnnotLkb", "12", "12", "2026-12-17", as);
		ArrayList<SuitePair> pairs = new ArrayList<SuitePair>();
		pairs.add(new SuitePair(props.getTestSuite(), "3", "A1", null));
		ReportGenerator report = new ReportGenerator("target", "example-report", header, pairs);
		if (report.createWorkBook()) {
			System.out.println("Report written to target/example-report.xls");
		}
	}
}
