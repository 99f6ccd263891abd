/**
 * Mutable record that ties an Entity to a Payload and Settings. label stays null unless the
 * four-argument constructor is used, and the no-argument constructor leaves every field null.
 */
public final class Binding {

	public Entity owner;

	public Payload handler;

	public Settings config;

    public String label;

	public Binding(Entity owner, Payload handler, Settings config) {
		this.owner = owner;
		this.handler = handler;
		this.config = config;
	}
        public Binding(Entity owner, Payload handler, Settings config, String label) {
		this.owner = owner;
		this.handler = handler;
		this.config = config;
                this.label=label;
	}
        public Binding() {
		
	}
}
