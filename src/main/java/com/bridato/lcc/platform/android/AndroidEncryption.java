/*
 * Empty Android implementation, since the Encryption interface declares no methods.
 */
package com.bridato.lcc.platform.android;

import com.bridato.lcc.platform.Encryption;

class AndroidEncryption implements Encryption {
}
