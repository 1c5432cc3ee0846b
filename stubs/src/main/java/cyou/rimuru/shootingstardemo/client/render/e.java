// Stand-in for the host mod's world program: drawing it writes its uniforms, which are kept.
package cyou.rimuru.shootingstardemo.client.render;

import java.util.function.Consumer;

public final class e {
	private final String program;
	private final Consumer<j> uniforms;
	private final j written = new j();

	public e(String program, Consumer<j> uniforms) {
		this.program = program;
		this.uniforms = uniforms;
	}

	public String program() {
		return program;
	}

	public void draw() {
		uniforms.accept(written);
	}

	public j uniforms() {
		return written;
	}
}
