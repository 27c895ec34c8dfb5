/*
 * Runs highscore HTTP requests on a background thread: each start method records the game, count
 * and action, then starts a new worker whose run either submits the local table's first entry or
 * fetches a top, today or last list. Fetched plain text is parsed line by line into a ScoreTable
 * and handed to the listener, which also receives status messages and 0 to 100 progress. Every
 * path calls the listener, so setListener must come before any start or abort. abort sets a flag
 * that the download loop and the parser check between steps.
 */
package de.pritavio.GameAPI.highscore;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public abstract class ScoreLoader extends ListView implements Runnable {

	public static int ACTION_ADD=1;
	public static int ACTION_GET=2;
	public static int ACTION_TODAY=3;
	public static int ACTION_LAST=4;
	/**
	 * Which request run performs; set by the start methods to one of the ACTION_ constants.
	 */
	int action;
	
	public static String MSG_CONNECT = "Connect";
	public static String MSG_OPEN = "Open";
	public static String MSG_CLOSE = "Close";
	public static String MSG_ABORT = "Abbort";
	public static String MSG_PARSE = "Parse";
	public static String MSG_FAILED = "Failed";
	public static String MSG_FINISHED = "Finished";
	public static String MSG_FORBIDDEN = "Forbidden";
	public static String MSG_LIST_EMPTY = "List Empty";
	public static String MSG_TOP_SCORE_USED = "TopScrore used";
	public static String MSG_RECEIVE = "Receive";
	
	String baseUrl;
	ScoreTable localTable;
	Thread worker;
	ScoreListener listener;
	/**
	 * Set by abort or a SecurityException; each start resets it to false.
	 */
	private boolean aborted = false;
	String gameName;
	int num;
	/**
	 * Inserted into the fetch script names, e.g. suffix "_x" gives get_x.php; the add.php submit
	 * URL does not use it.
	 */
	String suffix;
	
	public ScoreLoader(ScoreTable table,String baseUrl,String suffix)
	{
		super();
		this.baseUrl=baseUrl;
		localTable = table;
		this.suffix=suffix;
	}
	
	public void setListener(ScoreListener l)
	{
		listener=l;
	}
	public synchronized void startSubmit(String game)
	{
		gameName=game;
		action = ACTION_ADD;
		aborted=false;
		// Each start replaces worker, so an older thread still running no longer matches it and
		// its run loop won't repeat.
		worker = new Thread(this);
		worker.start();
	}
	public synchronized void startFetchTop(String game,int num)
	{
		gameName=game;
		this.num = num;
		action = ACTION_GET;
		aborted=false;
		worker = new Thread(this);
		worker.setPriority(Thread.MIN_PRIORITY);
		worker.start();
	}
	public synchronized void startFetchToday(String game,int num)
	{
		gameName=game;
		this.num = num;
		action = ACTION_TODAY;
		aborted=false;
		worker = new Thread(this);
		worker.start();
	}
	public synchronized void startFetchLast(String game,int num)
	{
		gameName=game;
		this.num = num;
		action = ACTION_LAST;
		aborted=false;
		worker = new Thread(this);
		worker.start();
	}
	public void abort()
	{
		aborted=true;
		listener.showMessage(MSG_ABORT);
		listener.setProgress(100);
	}
	public void run()
	{
		Thread myThread = Thread.currentThread();
		// The body runs at most once, since worker is set to null at its end, unless a newer
		// start has already put its own thread there.
		while (worker==myThread)
		{
			if (action == ACTION_ADD)
			{
				try {
					// Only the first, highest-ranked entry is submitted; an empty table makes
					// firstElement throw NoSuchElementException.
					submitEntry((ScoreEntry)localTable.entries.firstElement());
				} catch (NoSuchElementException e) {
					listener.showMessage(MSG_LIST_EMPTY);
					listener.submitDone(-1);
				}

			}
			else if (action == ACTION_GET)
			{
				fetchTop(num);
			}
			else if (action == ACTION_TODAY)
			{
				fetchToday(num);
			}
			else if (action == ACTION_LAST)
			{
				fetchLast(num);
			}
			synchronized (this)
			{
				// Cleared under the same lock the start methods hold, so a worker just installed
				// by a new start is not wiped.
				if (worker == myThread)
					worker = null;
			}
		}
	}

	private void fetchToday(int num)
	{
		String answer;

		try {
			answer = httpGet(
					baseUrl + "gettoday"+suffix+".php?game="
					+ gameName + "&num="+num+"&type=plain");
			
			// An aborted download reports a null table under this action's code, while an I/O
			// failure reports null with -1.
			if (aborted)
			{
				listener.tableReceived(null,ACTION_TODAY);
			}
			else
			{
				listener.showMessage(MSG_PARSE);
				ScoreTable table = parseTable(answer);
				listener.tableReceived(table,ACTION_TODAY);
			}
		} catch (IOException e) {
			listener.showMessage(MSG_FAILED);
			listener.tableReceived(null,-1);
		}
	}

	private void fetchLast(int num)
	{
		String answer;

		try {
			answer = httpGet(
					baseUrl + "getlast"+suffix+".php?game="
					+ gameName + "&num="+num+"&type=plain");
			
			if (aborted)
			{
				listener.tableReceived(null,ACTION_LAST);
			}
			else
			{
				listener.showMessage(MSG_PARSE);
				ScoreTable table = parseTable(answer);
				listener.tableReceived(table,ACTION_LAST);
			}
		} catch (IOException e) {
			listener.showMessage(MSG_FAILED);
			listener.tableReceived(null,-1);
		}
	}

	private void fetchTop(int num)
	{
		String answer;

		try {
			answer = httpGet(
					baseUrl + "get"+suffix+".php?game="
					+ gameName + "&num="+num+"&type=plain");
			
			if (aborted)
			{
				listener.tableReceived(null,ACTION_GET);
			}
			else
			{
				listener.showMessage(MSG_PARSE);
				ScoreTable table = parseTable(answer);
				listener.tableReceived(table,ACTION_GET);
			}
		} catch (IOException e) {
			listener.showMessage(MSG_FAILED);
			listener.tableReceived(null,-1);
		}
	}
	private ScoreTable parseTable(String str)
	{
		ScoreTable table = null;
		if (str == null)
		{
			return table;
		}
		int i,num=0;
		// Lines are counted first so progress can be a percentage; e.g. after 2 of 4 lines it is
		// 50.
		for (i=0;i<str.length();i++)
		{
			if(str.charAt(i)=='\n')
			{
				num++;
			}
		}
		table = new ScoreTable();
		// Show progress
		listener.setProgress(0);
		int parsed=0;
		while (str.indexOf("\n")!=-1)
		{
			String l = str.substring(0,str.indexOf("\n"));
			ScoreEntry entry = new ScoreEntry(l);
			table.entries.addElement(entry);
			// Checked after each line, so an abort returns null even though lines were already
			// parsed.
			if (aborted)
			{
				return null;
			}
			str = str.substring(str.indexOf("\n")+1);
			parsed++;
			listener.setProgress(parsed*100/num);
		}
		listener.setProgress(100);
		listener.showMessage(MSG_FINISHED);
		return table;
	}

	private void submitEntry(ScoreEntry score)
	{

		// An entry already marked submitted is not sent again.
		if (score.submitted == false){

			try {

				String url = "";

				String answer = "";
				if (score.location!=null)
				{
					url = baseUrl + "add.php?game="
							+ gameName + "&name="
							+ ScoreLoader.urlEncode(score.name) + "&score="
							+ score.score + "&location="+ScoreLoader.urlEncode(score.location);	

				}
				else
				{
					url = baseUrl + "add.php?game="
							+ gameName + "&name="
							+ ScoreLoader.urlEncode(score.name) + "&score="
							+ score.score;
				}
				answer = httpGet(url);
				// The answer is expected to be the new rank; anything parseInt rejects throws
				// NumberFormatException, a subclass of IllegalArgumentException, and is shown as
				// the message.
				try {
					int rank = Integer.parseInt(answer);
					listener.submitDone(rank);
					// Only after a numeric rank is the entry marked submitted and rewritten in the
					// local store.
					localTable.markSubmitted(score);
				} catch (IllegalArgumentException e) {
					listener.showMessage(answer);
					listener.submitDone(-1);
				}
			} catch (IOException e) {
				listener.showMessage(MSG_FAILED);
				listener.submitDone(-1);
			} catch (NoSuchElementException e) {
				listener.showMessage(MSG_LIST_EMPTY);
				listener.submitDone(-1);
			}
		} else {
			listener.showMessage(MSG_TOP_SCORE_USED);
			listener.submitDone(-1);
		}

	}

	private String httpGet(String address) throws IOException
	{
		// initial values of connection and input stream
		HttpConnection hc = null; 
		InputStream in = null;

		StringBuffer pageBuffer = new StringBuffer();

		try {
			listener.showMessage(MSG_CONNECT);
			hc = (HttpConnection)Connector.open(address);
			listener.showMessage(MSG_OPEN);
			in = hc.openInputStream();

			hc.getType();

			// Returning null here still runs finally, which closes the stream and the connection.
			if (aborted)
			{
				return null;
			}
			listener.showMessage(MSG_RECEIVE);
			listener.setProgress(0);

			// The first byte is read ahead. Each pass appends the byte read before and reads the
			// next, so r bytes are appended, fewer if the stream ends first. Each byte becomes one
			// char; multibyte text is not decoded.
			int c = in.read();
			int j=0;
			int r;

			// getLength gives -1 when the length is not known; that case is reported as no data
			// and returns null.
			r = (int) hc.getLength();

			// Falls keine Daten gelesen werden konnten..;
			if (r==-1)
			{
				listener.setProgress(100);
				listener.showMessage("No Data");
				return null;
			}



			while (j<r && c != -1) {
				pageBuffer.append((char)c);
				if (aborted)
				{
					return null;
				}
				c = in.read();
				// Progress is bytes read so far against the length; e.g. r = 200 and j = 50 gives
				// 25.
				listener.setProgress((j*100)/r);
				j++;
			}
			listener.setProgress(100);
		} catch (SecurityException e) {
			listener.showMessage(MSG_FORBIDDEN);
			// A denied connection is treated as aborted, which also skips the Close message;
			// whatever the buffer holds is returned.
			aborted=true;
		} finally {
			if (aborted==false)
			{
				listener.showMessage(MSG_CLOSE);
			}
			if (in != null)
				in.close();
			if (hc != null)
				hc.close();
		}


				return pageBuffer.toString();
	}
	/**
	 * Encodes a string of characters for use as a URL query value.
	 * Letters, digits, '_' and '.' are kept, spaces become '+',
	 * all other bytes are written as %XX.
	 */
	private static String urlEncode(String s)
	{
		byte[] theBytes = s.getBytes();
		if (theBytes == null)
			return "";
		int len = theBytes.length;
		StringBuffer sb = new StringBuffer(len * 3);
		for (int i = 0; i < len; i++) {
			// Masking gives each byte as 0 to 255, so bytes above 127 are escaped instead of read
			// as negative.
			char c = (char) (theBytes[i] & 0xFF);
			if ((c >= '0' && c <= '9') ||
					(c >= 'a' && c <= 'z') ||
					(c >= 'A' && c <= 'Z') ||
					c == '_' || c == '.')
			{
				sb.append(c);
			} else if (c == ' ') {
				sb.append('+');
			} else {
				// Padding with zeros and keeping the last two hex digits gives two digits per
				// byte; e.g. '!' (0x21) gives %21, so "a b!" encodes as a+b%21.
				String st = "00" + Integer.toString(c & 0xff, 16);
				sb.append('%');
				sb.append(st.substring(st.length()-2).toUpperCase());
			}
		}
		return sb.toString();
	}	
}
