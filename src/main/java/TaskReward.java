/**
 * Holds a type id with two Sprite2 arrays; constructors that omit an array store an empty one,
 * there are no setters, and the getters return the stored arrays themselves.
 */
public final class TaskReward
{
  private int typeId;
  private Sprite2[] frames;
  private Sprite2[] subFrames;

  public TaskReward(int typeId, Sprite2[] frames)
  {
    this.frames = frames;
    this.typeId = typeId;
    subFrames = new Sprite2[0];
  }

  public TaskReward(int typeId, Sprite2[] frames, Sprite2[] subFrames)
  {
    this.frames = frames;
    this.typeId = typeId;
    this.subFrames = subFrames;
  }

  public TaskReward()
  {
    frames = new Sprite2[0];
    subFrames = new Sprite2[0];
  }

  public final int getTypeId()
  {
    return typeId;
  }

  public final Sprite2[] getFrames()
  {
    return frames;
  }

  public final Sprite2[] getSubFrames()
  {
    return subFrames;
  }
}
