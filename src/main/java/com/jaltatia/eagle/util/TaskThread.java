package com.jaltatia.eagle.util;

/**
 * Thread carrying a task name copied from the TaskThread that constructs it. Threads created by
 * any other thread start with null.
 */
public class TaskThread
	extends Thread
{
    //
    // Data
    //

	private String _taskName;

    //
    // Constructors
    //

	public TaskThread()
	{
	    super();
	    // Must run in the constructor, where Thread.currentThread() is the creating thread, not
	    // this one.
	    _inheritTaskName();
	} // TaskThread()

	public TaskThread(Runnable target)
	{
	    super(target);
	    _inheritTaskName();
	} // TaskThread(Runnable)

	public TaskThread(Runnable target, String name)
	{
	    super(target, name);
	    _inheritTaskName();
	} // TaskThread(Runnable,String)

	public TaskThread(String name)
	{
	    super(name);
	    _inheritTaskName();
	} // TaskThread(String)

	public TaskThread(ThreadGroup group, Runnable target)
	{
	    super(group, target);
	    _inheritTaskName();
	} // TaskThread(ThreadGroup,Runnable)

	public TaskThread(ThreadGroup group, Runnable target, String name)
	{
	    super(group, target, name);
	    _inheritTaskName();
	} // TaskThread(ThreadGroup,Runnable,String)

	public TaskThread(ThreadGroup group, String name)
	{
	    super(group, name);
	    _inheritTaskName();
	} // TaskThread(ThreadGroup,String)

    //
    // Public Methods
    //

	public String getTaskName()
	{
		return _taskName;
	} // getTaskName()

	/**
	 * Threads already created keep the name they copied at construction.
	 */
	public void setTaskName(String taskName)
	{
		_taskName = taskName;
	} // setTaskName(String)

	//
	// Private Methods
	//

	private void _inheritTaskName()
	{
	    // get the current thread creating this thread
	    Thread curThread = Thread.currentThread();

	    // if we are running in a task thread, then copy its task name
	    if (curThread instanceof TaskThread) {
	        _taskName = ((TaskThread)curThread).getTaskName();
	    }
	    else {
	        _taskName = null;
	    }
	} // _inheritTaskName()

} // class TaskThread
