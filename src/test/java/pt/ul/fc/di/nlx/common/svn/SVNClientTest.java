/*
 * Runs SVNClient through a full round trip against a local file repository: import, checkout into
 * two working copies, commits from each, an update, a copy and a delete. Each client works under
 * its own version path. The results are checked in the working copies and, for the delete, in the
 * repository itself.
 */
package pt.ul.fc.di.nlx.common.svn;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * SVNClient against the local repository that the shipped conf/svn.conf names. The test
 * makes that repository when it is missing, and works in a version folder of its own.
 */
public class SVNClientTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void importCheckoutCommitUpdateCopyAndDelete() throws Exception {
		Properties conf = new Properties();
		// The path is relative to the working directory.
		try (FileInputStream in = new FileInputStream("conf" + File.separator + "svn.conf")) {
			conf.load(in);
		}
		FSRepositoryFactory.setup();
		File repo = new File(SVNURL.parseURIEncoded(conf.getProperty("REPOSITORY")).getPath());
		// A folder without its format file is treated as a repository not yet created.
		if (!new File(repo, "format").exists()) {
			SVNRepositoryFactory.createLocalRepository(repo, false, false);
		}
		// A fresh version name per run keeps runs apart in the shared repository.
		String version = "test" + System.nanoTime();

		File source = tmp.newFolder("source");
		new File(source, "a").mkdir();
		new File(source, "b").mkdir();
		write(new File(source, "a" + File.separator + "x.txt"), "one");
		File wc1 = new File(tmp.getRoot(), "wc1");
		File wc2 = new File(tmp.getRoot(), "wc2");
		SVNClient first = new SVNClient(wc1.getPath(), version);
		first.svnImport(source.getPath(), "/suite");
		first.svnCheckout("/suite");
		File x1 = new File(wc1, "a" + File.separator + "x.txt");
		assertEquals("one", read(x1));
		write(x1, "two");
		first.svnCommit(wc1);

		// The second copy sees the first commit and commits over it, so the update below brings
		// "three" into wc1.
		SVNClient second = new SVNClient(wc2.getPath(), version);
		second.svnCheckout("/suite");
		File x2 = new File(wc2, "a" + File.separator + "x.txt");
		assertEquals("two", read(x2));
		write(x2, "three");
		second.svnCommit(wc2);

		first.svnUpdate("");
		assertEquals("three", read(x1));

		// The copy only schedules an add in the working copy, as the ADDED status shows.
		first.svnCopy(new File(wc1, "a").getPath(), new File(wc1, "b").getPath());
		File copied = new File(wc1, "b" + File.separator + "x.txt");
		assertEquals("three", read(copied));
		assertEquals(SVNStatusType.STATUS_ADDED,
				SVNClientManager.newInstance().getStatusClient().doStatus(copied, false).getNodeStatus());

		// The delete takes a repository path and removes the file in the repository, checked at
		// the head revision with -1.
		first.svnDelete("/suite/a/x.txt");
		// The version's URL is REPOSITORY, then VERSION_PATH, then the version name.
		SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(
				conf.getProperty("REPOSITORY") + conf.getProperty("VERSION_PATH") + version));
		assertEquals(SVNNodeKind.NONE, repository.checkPath("suite/a/x.txt", -1));
		assertEquals(SVNNodeKind.DIR, repository.checkPath("suite/b", -1));
	}
}
