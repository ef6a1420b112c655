// Stand-in for the hisun VoIP and IM SDK's Response model (com.hisun.phone.core.voice),
// outside code that can't be had here: the Serializable supertype of the app's IM models.
package com.hisun.phone.core.voice.model;

import java.io.Serializable;

public class Response implements Serializable {

	private static final long serialVersionUID = 1L;
}
