/*
 * Pairs the name a page sees with the class WebInterfaceManager builds for it. The class needs an
 * accessible no-argument constructor and must extend WebInterfaceBase; toString is what the
 * manager logs when building fails.
 */
package app.net;

/**
 * The web interface config.
 */
public class WebInterfaceConfig {

	private String name;

	private Class clazz;

	public WebInterfaceConfig() {
	}

	public WebInterfaceConfig(String name, Class clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	@Override
	public String toString() {
		return "ZDZWebConfig>>name=" + name + ",clazz=" + clazz;
	}
}
