/*
 * Like ActionListener, except actionPerformed may throw any checked exception to its caller.
 */
package com.jaltatia.eagle.util;

import java.awt.event.ActionEvent;

public interface XActionListener
{
	//
	// Public Methods
	//

	public void actionPerformed(ActionEvent evt)
	throws Exception;

} // interface XActionListener
