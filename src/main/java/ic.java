/*
 * Holds a public name and ec pair; hasName matches by exact, case-sensitive String.equals.
 */
import next7.ec;

public class ic {

  public String name;
  public ec texture;

  public ic(String name, ec texture) {
    this.name = name;
    this.texture = texture;
  }

  public boolean hasName(String name) {
    return this.name.equals(name);
  }
  
}
