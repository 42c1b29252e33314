/*
 * Runs SVNKit operations against one repository location built from a configuration file plus a
 * version string. The constructor must run first: it reads the settings, registers the svn, http
 * and file repository access factories, and creates a client manager that uses basic login and
 * password authentication. Checkout and update work on the local working path. Import, delete and
 * checkout build their target URLs by appending the caller's string to the repository location.
 * Delete and import act on the repository directly, while commit sends changes from the local
 * working copy.
 */
package pt.ul.fc.di.nlx.common.svn;

import java.io.File;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

import pt.ul.fc.di.nlx.common.comparator.ui.InfoMediator;

public class SVNClient {
	private String repository;
	private String tmpPath;
	private SVNClientManager cm;
	private SVNUpdateClient uc;
	private SVNCommitClient committer;
	private ISVNAuthenticationManager authManager;
	private String login;
	private String password;
	
	
	public SVNClient(String workingPath, String version) {
		InfoMediator im = new InfoMediator();
		im.loadInfo("conf"+File.separator+"svn.conf");
		String rep=im.getProperty("REPOSITORY");
		String ver=im.getProperty("VERSION_PATH");
		login = im.getProperty("login");
		password = im.getProperty("password");
		tmpPath=workingPath;
		
		// Missing repository or version paths end the JVM with status 0; login and password are
		// not checked and may be null.
		if (rep==null||ver==null) {
			System.err.println("Error loading paths.");
			System.exit(0);
		}
		
		// Plain concatenation, so separators must come from the settings or from callers: "R/" +
		// "v/" + "3" gives "R/v/3".
		this.repository=rep + ver + version;
		
		// Registration must come before any URL is parsed or any repository is accessed, so that
		// svn, http(s) and file URLs can be opened.
		SVNRepositoryFactoryImpl.setup();
        DAVRepositoryFactory.setup();
        FSRepositoryFactory.setup();
        
        // Set auth manager and client manager.
        this.authManager = new BasicAuthenticationManager(login,password);
		this.cm = SVNClientManager.newInstance();
		this.cm.setAuthenticationManager(this.authManager);
		this.uc = this.cm.getUpdateClient();
		this.committer = this.cm.getCommitClient();
		
	}


	public void svnCommit(File path) throws SVNException {
		
        // Commits the path and everything under it, with keepLocks false, the force flag set, and
        // no changelists.
        this.cm.getCommitClient().
        doCommit(new File[]{path}, false, "Commited by java application", new SVNProperties(), null, false, 
        true, SVNDepth.INFINITY);	
        
	}
	
	
	public void svnCheckout(String originURL) throws SVNException {
		SVNURL url = SVNURL.parseURIEncoded(this.repository+originURL);
		// The checkout writes into the working path, and unversioned files already there are
		// allowed.
		File dstPath = new File(getTmpPath());
		this.uc.doCheckout(url, dstPath, SVNRevision.UNDEFINED, SVNRevision.UNDEFINED, SVNDepth.INFINITY, true);
	}
		
	public void svnUpdate(String updatePath) throws SVNException {
		// updatePath names the part of the working copy at the working path to update, "" for all.
		File updateTo = new File(getTmpPath(), updatePath);
		this.uc.doUpdate(updateTo, SVNRevision.UNDEFINED, SVNDepth.INFINITY, true, true);
		// doUpdate returns revision of update
			
	}
	
	public void svnImport(String originURL, String destURL) throws SVNException {
		// originURL is read as a local path; with global ignores off, files that would normally be
		// ignored are imported too.
		this.committer.doImport(new File(originURL), SVNURL.parseURIEncoded(this.repository+destURL),
		"Imported by java application", new SVNProperties(),
		false, false, SVNDepth.INFINITY);
				
	}
	
	
	public void svnCopy(String sourcePath, String destPath) throws SVNException {
		
		File dest = new File(destPath);
		
		SVNCopyClient cc = this.cm.getCopyClient();
		
		// Copies each entry of the sourcePath directory into dest as a child, not as a move, and
		// without making parents. The entries are resolved inside sourcePath.
		String[] entries = new File(sourcePath).list();
		// sourcePath must be an existing directory, since the entries come from its listing.
		for (int i = 0; i < entries.length; i++) {
			entries[i] = sourcePath + File.separator + entries[i];
		}
		cc.doCopy(getCopySources(entries, true), dest, false, false, false);

	}
	
	//checks if a string is a url or not
		protected static boolean isURL(String pathOrUrl) {
	        return SVNPathUtil.isURL(pathOrUrl);
	    } 
		

		private SVNCopySource[] getCopySources(String[] srcPaths, boolean copyAsChild) {
		    // With copyAsChild true, as svnCopy passes, several sources are accepted; each source
		    // is taken at revision HEAD, and local paths are made absolute.
		    if (srcPaths.length > 1 && !copyAsChild) {
		    	System.out.println("Multiple sources disalowed on copy");
		        return null;
		    }
		    
		    SVNCopySource[] sources = new SVNCopySource[srcPaths.length];
		    try {
		        for(int i = 0; i < srcPaths.length; i++) {
		            if (isURL(srcPaths[i])) {
		                sources[i] = new SVNCopySource(SVNRevision.UNDEFINED, SVNRevision.HEAD, SVNURL.parseURIEncoded(srcPaths[i]));
		            } else {
		                sources[i] = new SVNCopySource(SVNRevision.UNDEFINED, SVNRevision.HEAD, new File(srcPaths[i]).getAbsoluteFile());
		            }
		        }
		    } catch (SVNException e) { 
		    	// A parse failure prints the message and leaves that slot and any later ones null.
		    	System.err.println(e.getMessage());
		    }
		    return sources;
		}
		
		public void svnDelete(String deletionPath) throws SVNException {
			
			//Check if deletionPath is directory or file
			File fileList = new File(deletionPath);
						
			SVNURL[] urlList;
			String[] list;
			
			
			// A single file is deleted at repository + deletionPath. For a directory, each entry
			// name alone is appended, so a directory "d" holding "a" and "b" deletes
			// repository+"a" and repository+"b".
			if (!fileList.isDirectory()) {
				urlList = new SVNURL[1];
				list = new String[1];
				list[0]=deletionPath;
			}
			else {
				list=fileList.list();
				urlList= new SVNURL[list.length];
			}
				
			
			for (int i=0; i<list.length; i++) {

				urlList[i]=SVNURL.parseURIEncoded(this.repository+list[i]);
			}
	    	
	        // The deletion is committed at once with a fixed message.
	        this.committer.doDelete(urlList,"Deleted by java aplication");
	        
		}
		
		/**
		 * Working-copy directory given to the constructor; checkout writes there and update
		 * resolves its paths against it.
		 */
		public String getTmpPath() {
			
			return tmpPath;
		}

}
