// Stand-in for Xaero's ClientConfigManager: handed to the map's drawing, holds nothing here.
package xaero.lib.client.config;

public class ClientConfigManager {
}
