/*
 * Reads a binary list of actors from a resource and returns them in a Vector. Each record holds a
 * length-prefixed image resource name, four shorts that define the sprite's collision rectangle,
 * and one boolean, and records are read until the stream ends. Any exception, checked or not,
 * escapes through rethrow unchanged.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ActorLoader extends Actor {

	private ActorLoader(Sprite sprite) {
		super(sprite);
	}
	
	public ActorLoader(ActorLoader source) {
		super(source.getSprite());
	}

	public static Vector loadActors(String path) {
		try {
			byte[] data = Game.resources.loadBytes(path);
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			DataInputStream din = new DataInputStream(bin);
			Vector actors = new Vector();
			while (true) {
				try {
					byte byteName[] = new byte[din.readByte()];
					din.read(byteName, 0, byteName.length);
					String name = new String(byteName);
					Sprite sprite = new Sprite(
							Image.createImage(name));
					sprite.defineCollisionRectangle(din.readShort(),
							din.readShort(), din.readShort(), din.readShort());
					ActorLoader actor = new ActorLoader(sprite);
					// flag present in the file but not used
					din.readBoolean();
					actors.addElement(actor);
				} catch (EOFException e) {
					// The end of the data ends the loop, and a record cut short before its boolean
					// is never added.
					break;
				}
			}
			din.close();
			bin.close();
			System.gc();
			return actors;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is erased at run time, so the original throwable is
		// thrown as it is; the return type only lets callers write throw.
		throw (T) thrown;
	}
}
