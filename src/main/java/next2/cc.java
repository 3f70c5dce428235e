package next2;

import next5.kb;

public interface cc {
	kb _̚ = new kb();
}
