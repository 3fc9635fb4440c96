/*
 * Models one step of an upload job: running an external command, exporting an NZB, writing an
 * expanded template to a file, or adding a directory's files as parts. Steps are built directly or
 * read from XML, and toXml writes them back. A step read from XML with a parent gets a tree node
 * attached to that parent's tree. execute runs a step under a lock shared by all instances,
 * onMessage sends command output to the parent's log, and cancel stops a running command.
 */
package zentalia.main;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import app.widgets.XmlVariable;
import app.settings.MessageDialogs;
import zentalia.gui.CommandTreeNode;
import zentalia.gui.TableRowNode;
import zentalia.main.par2.ParResult;
import zentalia.main.par2.CommandRunner;
import zentalia.main.par2.ParListener;
import org.jdom2.Element;

public final class Job implements Serializable, ParListener, Schedulable
{
	private boolean activated = true;
	private UploadJob parent = null;
	private String command = null;
	private int response;
	private ArticleState status;
	private boolean check;
	private boolean output = false;
	private JobType type;
	private CommandTreeNode treeNode = null;       
	/**
	 * Shared by every Job, so only one execute call runs at a time across all instances.
	 */
	private static Object lock = new Object();
	private CommandRunner runner = null;
	private String lastMessage;

	public Job(boolean activated, String command, int response, boolean
	check, boolean output, JobType type)
	{
		this.initialize(null, activated, ArticleState.READY, command,
		response, check, output, type);

	}
	/**
	 * Only a job with a parent gets a tree node, appended under the parent's node.
	 */
	private void initialize(UploadJob parent, boolean activated, ArticleState
	status,	String command, int response, boolean check, boolean output,
	JobType type)
	{
		this.parent = parent;
		this.status = status;

		if (this.parent != null)
		{
			this.treeNode = new CommandTreeNode(command,this);
			this.parent.getTreeNode().add(treeNode);
		}
		this.activated = activated;
		this.type = type;
		this.command = command;
		this.output = output;
		this.response = response;
		this.check = check;
	}

	public Job(Element element)
	{
		this.loadFromXml(null, element);
	}

	public Job(UploadJob parent, Element element)
	{
		this.loadFromXml(parent, element);
	}

	/**
	 * A missing or unknown Status falls back to READY, but an unknown Type throws from valueOf;
	 * Activated defaults to false and Output to true.
	 */
	private void loadFromXml(UploadJob parent, Element element)
	{
		ArticleState status = ArticleState.READY;
		try
		{
			String statusString = XmlVariable.getChildString(element,
			"Status", ArticleState.READY.toString());
			status = ArticleState.valueOf(statusString);
		}
		catch (Exception e)
		{
		}
		
		JobType type = JobType.valueOf(XmlVariable.getChildString(element,"Type",JobType.ExecuteCommand	.toString()));
		String command = XmlVariable.getChildString(element, "Command",	null);
		
		int response =XmlVariable.getChildInt(element, "Response", 0);
		boolean checkResonse =XmlVariable.getChildBoolean(element, "Check", false);
		boolean activated =XmlVariable.getChildBoolean(element, "Activated", false);
		boolean output =XmlVariable.getChildBoolean(element, "Output", true);
		this.initialize(parent, activated, status, command, response,checkResonse, output, type);
	}
	
	public final String getCommand()
	{
		return command;
	}

	/**
	 * With an unescaped quote present, the command is split where a quote, spaces and a quote
	 * meet, and quotes are stripped, e.g. "a b" "c" gives [a b, c]; otherwise it is split on runs
	 * of spaces; escaped quotes become plain quotes either way.
	 */
	private String[] splitArguments()
	{
		if (command.replace("\\\"", "").indexOf("\"") != -1)
		{
			String[] array = command.split("\\\" +\\\"");
			for (int index = 0; index < array.length; index++)
			{
				// keep escaped quotes while the enclosing quotes are stripped
				array[index] = array[index].replace("\\\"", "$$$AN$$$");
				array[index] = array[index].replaceAll("\\\"", "");
				array[index] = array[index].replace("$$$AN$$$", "\"");
			}

			return array;
		}
		else
		{
			String[] array = command.split(" +");
			for (int index = 0; index < array.length; index++)
				array[index] = array[index].replace("\\\"", "\"");
			return array;
		}
	}

	public final void setCommand(String command)
	{
		this.command = command;
	}

	public final int getResponse()
	{
		return response;
	}

	public final void setResponse(int response)
	{
		this.response = response;
	}

	/**
	 * A null map becomes an empty one; Command and Response are both written through
	 * MessageDialogs.substitute.
	 */
	public final Element toXml(HashMap files)
	{
		if (files == null)
			files = new HashMap();

		Element element = new Element ("Job");

		XmlVariable.addChildBoolean (element, "Activated", this.activated);
		XmlVariable.addChildText (element, "Type",	this.type.toString());
		XmlVariable.addChildText (element, "Command", MessageDialogs.substitute (this.command, files));
		XmlVariable.addChildText (element,"Response",	MessageDialogs.substitute ("" + this.response, files));
		XmlVariable.addChildBoolean (element, "Check", this.check);
		XmlVariable.addChildBoolean (element, "Output", this.output);
		XmlVariable.addChildText (element,"Status", this.status.toString());

		return element;
	}

	/**
	 * clear cyclic references
	 */
	public final void detach()
	{
		this.parent= null;
		if (this.treeNode != null)
		{
			this.treeNode.removeFromParent();
			this.treeNode.removeAllChildren();
			this.treeNode.onSourceRemoved(null);
		}
		this.treeNode = null;
	}

	public final ArticleState getStatus()
	{
		return(status);
	}

	public final void setStatus(ArticleState status)
	{
		this.status= status;
	}

	public final void setTreeNode(CommandTreeNode treeNode)
	{
		this.treeNode= treeNode;
	}

	public final DownloadJob getParent()
	{
		return (parent);
	}

	public final boolean isCheck()
	{
		return (check);
	}

	public final void setCheck(boolean check)
	{
		this.check= check;
	}

	public final boolean isActivated()
	{
		return (activated);
	}

	public final void setActivated(boolean activated)
	{
		this.activated= activated;
	}

	/**
	 * Unless silent, the parent is asked to update its status with notification.
	 */
	public final void reset(boolean silent)
	{
		this.status = ArticleState.READY;
		if (this.parent != null && !silent)
		{
			this.updateStatus(true);
			this.parent.updateStatus(true);
		}
	}

	@Override
	public final ArticleState updateStatus(boolean notifyChange)
	{
		return (this.status);
	}

	public final TableRowNode getTreeNode()
	{
		return (this.treeNode);
	}

	/**
	 * A COMPLETE or ERROR step returns at once and is not run again until reset.
	 */
	public final ArticleState execute()
	{
		synchronized (Job.lock)
		{
			if (status== ArticleState.COMPLETE || status ==
			ArticleState.ERROR)
			return (status);

			lastMessage = "";
			status = ArticleState.PROCESS;

			File path = null;
			String result = null;
			switch (type)
			{
			case GenerateNZB:
				// Drops a fixed 10-character prefix, removes quotes and appends .nzb if missing,
				// e.g. a remainder of out/file gives out/file.nzb.
				result =command.substring(10);
				result =result.replaceAll("\"", "");
				if(!result.toLowerCase().endsWith(".nzb"))
					result +=".nzb";
				
				if (parent.exportNzb(new File(result)))
					status =ArticleState.COMPLETE;
				else
				{
					status= ArticleState.ERROR;
					parent.setStatus(ArticleState.ERROR);
				}
				return (status);

			case Clipboard2File:
				try{
					// Uses a 15-character prefix; any failure marks only this step ERROR, not the
					// parent.
					result =command.substring(15);
					result =result.replaceAll("\"", "");
					PrintWriter nzbWriter =new PrintWriter(result);
					nzbWriter.println(parent.expandTemplate());
					nzbWriter.close();
					this.status= ArticleState.COMPLETE;
				}catch(Exception ex){
					this.status= ArticleState.ERROR;
				}
				return (status);

			case AddPath:
				path = new File(command);
				// listFiles gives null for an unreadable or missing directory, which fails the
				// step like an empty one.
				File[] files = path.listFiles(new FileOnlyFilter(this));

				if (files == null || files.length == 0){
					status= ArticleState.ERROR;
					FileLogger.appendLine(
						LanguageKey.WB_Logs_Befehl_ImZielVerzeichnisSindKeineDateien.getValue().replace(
							"$PATH", path.getAbsolutePath()), 
						parent.logFile, false);
					return (status);
				}
				// Sorting first makes parts follow AppUtils.compareFileOrder.
				Arrays.sort(files, new FileComparator(this));

				synchronized (parent)
				{
					UploadJob.fillParts(parent, Arrays.asList(files),
					parent.getSubject(),parent.getGroups(),new Element ("Job"));
					this.parent.refreshGui(this.treeNode);
				}
				status= ArticleState.COMPLETE;
				return (status);
					
			default:
				// Replaces $SUBJECT in the stored command itself, escaping quotes so
				// splitArguments keeps the subject within one token.
				this.command = this.command.replace("$SUBJECT",
				parent.getRandomSubject().replace("\"", "\\\""));
				String[] commandTokens = splitArguments();

				// The response value goes to CommandRunner as a one-element wait-time array.
				int[] waitTime = new int[1];
				waitTime[0] = this.response;
				this.runner = new CommandRunner(commandTokens, waitTime);

				this.runner.addListener(this);
				SpeedMonitor.setCurrentJob(this);
				try
				{
					ParResult jobExitValue =this.runner.finish();
					// Error fails the step and the parent only when check is set, else it counts
					// as COMPLETE; Interrupt returns to READY so the step can run again.
					switch(jobExitValue){
					case Ok:
						status = ArticleState.COMPLETE;
						break;
					case Error:
						if (this.check)
						{
							FileLogger.appendLine(LanguageKey.WB_Logs_Befehl_RueckgabewertStimmtNichtUeberein.getValue(),
									parent.logFile, false);

							this.status= ArticleState.ERROR;
							parent.setStatus(ArticleState.ERROR);
						}else{
							status= ArticleState.COMPLETE;
						}
						break;
					case Interrupt:
						status= ArticleState.READY;
						break;
					}
				}
				catch (Exception e)
				{
					this.status =ArticleState.ERROR;
					parent.setStatus(ArticleState.ERROR);
				}
				// Clearing the runner after every outcome makes cancel return false once the
				// command has ended.
				this.runner.removeListener(this);
				this.runner = null;
				SpeedMonitor.setCurrentJob(null);
				return(status);
			}
		}
	}

	/**
	 * Only the default branch of execute creates a runner, so only command steps can be cancelled.
	 */
	public final boolean cancel()
	{
		if (this.runner != null)
		{
			this.runner.stop();
			FileLogger.appendLine(
				LanguageKey.WB_Logs_Befehl_BefehlWurdeAbgebrochen.getValue(),
				parent.logFile, false);
			return(true);
		}
		return(false);
	}

	@Override
	public final boolean isReady()
	{
		return (false);
	}

	public final JobType getType()
	{
		return (type);
	}

	public final CommandRunner getRunner()
	{
		return (runner);
	}

	public final boolean isOutput()
	{
		return (output);
	}


  /**
   * Stores the latest line for getLastMessage and logs it to the parent's log file only when
   * output is set.
   */
  @Override
  public final void onMessage (String message, ArticleState type)
  {
  	this.lastMessage = message;
      if (this.output)
      	FileLogger.appendLine (message, this.parent.getLogFile (),
      		false);
  }

  public final String getLastMessage()
  {
  	return(lastMessage);
  }
}
